/*
 * Sends the player's whole data capability to that player's client, either on demand or every
 * fifth tick.
 */
package com.renbemex.core.network;

import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.server.level.ServerPlayer;

/** Server-authoritative PlayerData synchronization. */
public final class BamsPlayerSync {

    private BamsPlayerSync() {}

    public static void sync(ServerPlayer player) {
        if (player == null) return;
        // Players without the capability are skipped silently.
        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            BamsNetwork.sendToPlayer(player, new S2CPlayerDataSyncPacket(data));
        });
    }

    /** Resyncs every fifth tick. */
    public static void tick(ServerPlayer player) {
        if (player == null) return;
        // Sends only when the counter is a multiple of 5, for example at 0, 5 and 10.
        if (player.f_19797_ % 5 != 0) return;
        sync(player);
    }
}
