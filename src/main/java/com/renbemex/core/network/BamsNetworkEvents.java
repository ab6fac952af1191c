/*
 * Listens on the Forge event bus and pushes the server's copy of player data to the client at
 * login, respawn, dimension change and on player ticks. At login it also decides whether to open
 * identity selection: the first form is sent when the Origin or all affinities are missing, the
 * second when the data reports a pending affinity choice. Only ServerPlayer instances are handled,
 * so client-side copies of these events do nothing.
 */
package com.renbemex.core.network;

import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Full PlayerData synchronization lifecycle. */
@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsNetworkEvents {

    private BamsNetworkEvents() {}

    @SubscribeEvent
    public static void onPlayerLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Data is sent first, so it reaches the client before any selection screen packet.
        BamsPlayerSync.sync(player);
        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // A missing Origin or zero affinities takes precedence over a pending affinity choice;
            // players with neither get no screen.
            if (data.origin().isEmpty() || data.affinityCount() == 0) {
                BamsNetwork.sendToPlayer(player, new S2COpenIdentitySelectionPacket(false, false));
            } else if (data.needsAffinityChoice()) {
                BamsNetwork.sendToPlayer(player, new S2COpenIdentitySelectionPacket(false, true));
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) BamsPlayerSync.sync(player);
    }

    @SubscribeEvent
    public static void onDimensionChange(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) BamsPlayerSync.sync(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Filtering to the END phase means each player tick calls BamsPlayerSync.tick once instead
        // of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player) BamsPlayerSync.tick(player);
    }
}
