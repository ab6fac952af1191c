/*
 * Declares five numeric player stats as game attributes under the bams namespace. They are
 * collected in one deferred register, which a mod event bus must receive through register before
 * the attributes reach the game registry.
 */
package com.renbemex.core.registry;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BamsAttributes {
    private BamsAttributes() {
    }

    /**
     * Declared before the stat fields because static initializers run in order, and stat uses this
     * register, so it must already exist.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "bams");

    public static final RegistryObject<Attribute> STRENGTH = stat("strength");
    public static final RegistryObject<Attribute> VITALITY = stat("vitality");
    public static final RegistryObject<Attribute> DEXTERITY = stat("dexterity");
    public static final RegistryObject<Attribute> INTELLIGENCE = stat("intelligence");
    public static final RegistryObject<Attribute> WISDOM = stat("wisdom");

    private static RegistryObject<Attribute> stat(String name) {
        // Each stat defaults to 0 and is clamped to 0 through 100000, with a translation key such
        // as attribute.name.bams.strength.
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.name.bams." + name, 0.0D, 0.0D, 100000.0D).m_22084_(true));
    }

    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
    }
}
