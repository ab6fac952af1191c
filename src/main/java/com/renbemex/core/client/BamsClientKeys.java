/*
 * Declares the mod's key mappings, registers them when the mod bus fires RegisterKeyMappingsEvent,
 * and polls them at the end of each client tick. The three screen keys open the character, skills
 * or evolution screen only when a player exists and mc.f_91080_ is null. Under the same condition,
 * each of the five ability keys sends the server a packet with its array index.
 */
package com.renbemex.core.client;

import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SUseAbilitySlotPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class BamsClientKeys {
    /**
     * All eight mappings built by key share this category, so they are listed under one heading in
     * the controls.
     */
    public static final String CATEGORY = "key.categories.bams";
    // GLFW key codes: B, K, V
    public static final KeyMapping OPEN_CHARACTER = key("key.bams.open_character", 66);
    public static final KeyMapping OPEN_SKILLS = key("key.bams.open_skills", 75);
    public static final KeyMapping OPEN_EVOLUTION = key("key.bams.open_evolution", 86);
    // GLFW key codes: Z, X, C, G, H
    public static final KeyMapping[] ABILITY_SLOTS = {
            key("key.bams.ability_1", 90),
            key("key.bams.ability_2", 88),
            key("key.bams.ability_3", 67),
            key("key.bams.ability_4", 71),
            key("key.bams.ability_5", 72)
    };

    /**
     * Each mapping is a KEYSYM binding with a default key code that players can rebind.
     */
    private static KeyMapping key(String name, int keycode) { return new KeyMapping(name, InputConstants.Type.KEYSYM, keycode, CATEGORY); }
    private BamsClientKeys() { }

    @Mod.EventBusSubscriber(modid = "bams", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        @SubscribeEvent public static void registerKeys(RegisterKeyMappingsEvent e) { e.register(OPEN_CHARACTER); e.register(OPEN_SKILLS); e.register(OPEN_EVOLUTION); for (KeyMapping k : ABILITY_SLOTS) e.register(k); }
    }

    @Mod.EventBusSubscriber(modid = "bams", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeBusEvents {
        @SubscribeEvent public static void clientTick(TickEvent.ClientTickEvent e) {
            // Only the END phase acts, so presses are handled once per tick.
            if (e.phase != TickEvent.Phase.END) return; Minecraft mc = Minecraft.m_91087_();
            while (OPEN_CHARACTER.m_90859_()) if (mc.f_91074_ != null && mc.f_91080_ == null) mc.m_91152_(new BamsCharacterScreen());
            while (OPEN_SKILLS.m_90859_()) if (mc.f_91074_ != null && mc.f_91080_ == null) mc.m_91152_(new BamsSkillsScreen());
            while (OPEN_EVOLUTION.m_90859_()) if (mc.f_91074_ != null && mc.f_91080_ == null) mc.m_91152_(new BamsEvolutionScreen());
            // Each while loop handles every queued press, so several presses in one tick send
            // several packets. Slot i is sent as 0 to 4 in array order, so the fourth mapping
            // sends 3. When the guard fails, ability presses are left unread here, unlike the
            // screen keys above.
            if (mc.f_91074_ != null && mc.f_91080_ == null) for (int i = 0; i < ABILITY_SLOTS.length; i++) while (ABILITY_SLOTS[i].m_90859_()) BamsNetwork.sendToServer(new C2SUseAbilitySlotPacket(i));
        }
    }
}
