/*
 * Mod entry point that Forge constructs through the @Mod annotation using the id "bams". The
 * constructor registers attributes on the mod event bus, then networking, then the core abilities,
 * and logs once when all three are done.
 */
package com.renbemex.core;

import com.renbemex.core.ability.BamsCoreAbilities;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.registry.BamsAttributes;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(BetterAdvancedMMOSystems.MOD_ID)
public final class BetterAdvancedMMOSystems {
    public static final String MOD_ID = "bams";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BetterAdvancedMMOSystems() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BamsAttributes.register(modBus);
        BamsNetwork.register();
        BamsCoreAbilities.register();
        LOGGER.info("Better Advanced MMO Systems core initialized.");
    }
}
