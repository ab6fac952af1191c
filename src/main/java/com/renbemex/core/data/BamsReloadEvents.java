/*
 * Adds five JSON reload listeners whenever Forge fires AddReloadListenerEvent on its event bus, so
 * class, proficiency, skill, origin and bloodline data are loaded again on each data reload.
 */
package com.renbemex.core.data;

import com.renbemex.core.bloodline.BamsBloodlineJsonLoader;
import com.renbemex.core.classes.BamsClassJsonLoader;
import com.renbemex.core.origin.BamsOriginJsonLoader;
import com.renbemex.core.proficiency.BamsProficiencyJsonLoader;
import com.renbemex.core.skill.BamsSkillJsonLoader;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsReloadEvents {

    private BamsReloadEvents() {
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Listeners are added in this order, and the console message lists the same five kinds, so
        // adding a loader here also means updating that text.
        event.addListener(new BamsClassJsonLoader());
        event.addListener(new BamsProficiencyJsonLoader());
        event.addListener(new BamsSkillJsonLoader());
        event.addListener(new BamsOriginJsonLoader());
        event.addListener(new BamsBloodlineJsonLoader());
        System.out.println("[BAMS] Registered class, proficiency, skill, origin, and bloodline JSON reload listeners.");
    }
}
