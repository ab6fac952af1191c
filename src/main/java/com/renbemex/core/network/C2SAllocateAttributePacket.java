/*
 * Carries a client request to spend a number of attribute points on one attribute and applies it
 * on the server. The handler runs on the main thread through enqueueWork and rejects null
 * attributes and amounts outside 1 to 1000. It then spends points one at a time until the count is
 * reached or spendAttributePoint refuses. The client gets a full sync only when at least one point
 * was spent.
 */
package com.renbemex.core.network;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client screen asks server to spend attribute points. */
public final class C2SAllocateAttributePacket {

    /**
     * Upper bound on the amount per packet, which also bounds the spend loop.
     */
    private static final int MAX_POINTS_PER_REQUEST = 1000;

    private final BamsAttributeType attribute;
    private final int amount;

    public C2SAllocateAttributePacket(final BamsAttributeType attribute, final int amount) {
        this.attribute = attribute;
        this.amount = amount;
    }

    public static void encode(final C2SAllocateAttributePacket packet, final FriendlyByteBuf buffer) {
        // Write order must match decode: attribute first, then amount.
        buffer.m_130068_(packet.attribute);
        buffer.m_130130_(packet.amount);
    }

    public static C2SAllocateAttributePacket decode(final FriendlyByteBuf buffer) {
        BamsAttributeType attribute = buffer.m_130066_(BamsAttributeType.class);
        int amount = buffer.m_130242_();
        return new C2SAllocateAttributePacket(attribute, amount);
    }

    public static void handle(final C2SAllocateAttributePacket packet,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // A packet without a sender is marked handled and dropped without queuing work.
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        context.enqueueWork(() -> {
            if (packet.attribute == null) return;
            if (packet.amount <= 0) return;
            if (packet.amount > MAX_POINTS_PER_REQUEST) return;
            player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
                int applied = 0;
                for (int i = 0; i < packet.amount; i++) {
                    // The loop stops at the first refusal, so a request for 10 where only 3 spends
                    // succeed applies 3.
                    if (!data.spendAttributePoint(packet.attribute)) break;
                    applied++;
                }
                if (applied > 0) {
                    BamsPlayerSync.sync(player);
                }
            });
        });
        // Marked handled right away; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
