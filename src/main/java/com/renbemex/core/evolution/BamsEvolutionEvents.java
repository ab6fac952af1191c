/*
 * Once every twenty player ticks, at the END phase and only for server players, asks
 * BamsEvolutionService which origin and bloodline evolutions the player's data allows now. It
 * turns that set into a text signature and compares it with the last one stored for the player.
 * When the signature has changed and at least one evolution is available, it sends a clickable
 * chat message and calls BamsPlayerSync.sync.
 */
package com.renbemex.core.evolution;

import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.network.BamsPlayerSync;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class BamsEvolutionEvents {

    /**
     * Last evolution signature per player UUID, shared by every player's tick; this class only
     * puts entries and never removes them.
     */
    private static final Map<UUID, String> LAST_SIGNATURE = new HashMap<>();

    private BamsEvolutionEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // Continues only when f_19797_ is a multiple of 20, so the checks run on one tick in
        // twenty.
        if (player.f_19797_ % 20 != 0) return;

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            List<OriginDefinition> origins = data.origin()
                    .map(id -> BamsEvolutionService.availableOriginEvolutions(id, data))
                    .orElseGet(List::of);
            List<BloodlineDefinition> bloodlines = data.bloodline()
                    .map(id -> BamsEvolutionService.availableBloodlineEvolutions(id, data))
                    .orElseGet(List::of);

            // Notify only when the set of available evolutions changes
            String signature = origins.stream()
                    .map(origin -> origin.id().toString())
                    .sorted()
                    .reduce("", (left, right) -> left + "|" + right)
                    + "#"
                    + bloodlines.stream()
                    .map(bloodline -> bloodline.id().toString())
                    .sorted()
                    .reduce("", (left, right) -> left + "|" + right);

            // Example: origins a:x and a:y with no bloodlines give "|a:x|a:y#", and nothing
            // available gives "#". put returns null on a player's first check, so the first
            // non-empty set is announced. An empty set is still stored, so if the same evolutions
            // come back later they are announced again.
            String old = LAST_SIGNATURE.put(player.m_20148_(), signature);
            if (!signature.equals(old) && (!origins.isEmpty() || !bloodlines.isEmpty())) {
                // The bracketed part carries a click event that runs "/bams evolution menu".
                player.m_213846_(Component.m_237113_("BAMS: Evolution available! ")
                        .m_7220_(Component.m_237113_("[OPEN EVOLUTION MENU]")
                                .m_130938_(style -> style.m_178520_(0x55FF55)
                                        .m_131162_(true)
                                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/bams evolution menu")))));
                // Sync is sent only alongside the message, not on every check.
                BamsPlayerSync.sync(player);
            }
        });
    }
}
