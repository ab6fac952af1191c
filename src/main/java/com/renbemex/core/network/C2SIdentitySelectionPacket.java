/*
 * Handles the client's identity choice in two modes. Affinity-only mode adds one new Bloodline
 * affinity when the player data reports a pending choice. Full mode sets a root Origin together
 * with a first affinity, but only while the player has no Origin and no affinities and meets the
 * Origin's reincarnation requirement. Both modes need a registered affinity the player does not
 * already hold, and both record the choice in history, sync the data and confirm in chat. Each
 * rejection only sends a chat message and changes nothing.
 */
package com.renbemex.core.network;

import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Permanent character-identity selection or one affinity-only evolution choice. */
public record C2SIdentitySelectionPacket(ResourceLocation origin,
                                         ResourceLocation affinity,
                                         boolean affinityOnly) {

    public static void encode(C2SIdentitySelectionPacket packet, FriendlyByteBuf buf) {
        // The Origin is optional on the wire: a presence flag goes before it, and decode yields
        // null when the flag is false.
        buf.writeBoolean(packet.origin != null);
        if (packet.origin != null) buf.m_130085_(packet.origin);
        buf.m_130085_(packet.affinity);
        buf.writeBoolean(packet.affinityOnly);
    }

    public static C2SIdentitySelectionPacket decode(FriendlyByteBuf buf) {
        ResourceLocation origin = buf.readBoolean() ? buf.m_130281_() : null;
        // Java evaluates arguments left to right, so the affinity and then the flag are read in
        // the order encode wrote them.
        return new C2SIdentitySelectionPacket(origin, buf.m_130281_(), buf.readBoolean());
    }

    public static void handle(C2SIdentitySelectionPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        context.enqueueWork(() -> player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // The affinity is checked before the mode is chosen, so an unknown affinity fails in
            // either mode.
            BloodlineDefinition affinity = BamsBloodlineRegistry.get(packet.affinity).orElse(null);
            if (affinity == null) {
                player.m_213846_(Component.m_237113_("Unknown Bloodline Affinity."));
                return;
            }
            // A duplicate affinity is rejected in either mode.
            if (data.hasBloodlineAffinity(affinity.id())) {
                player.m_213846_(Component.m_237113_("That affinity is already bound to your soul."));
                return;
            }
            // The affinity-only path never reads the Origin, even when the packet carries one.
            if (packet.affinityOnly) {
                if (!data.needsAffinityChoice()) {
                    player.m_213846_(Component.m_237113_("No new affinity choice is currently available."));
                    return;
                }
                data.addBloodlineAffinity(affinity.id());
                // History is recorded together with the new affinity, in the same step.
                data.recordBloodlineHistory(affinity.id());
                BamsPlayerSync.sync(player);
                player.m_213846_(Component.m_237113_("New Bloodline Affinity: " + affinity.displayName()));
                return;
            }

            OriginDefinition origin = packet.origin == null ? null : BamsOriginRegistry.get(packet.origin).orElse(null);
            // In full mode, a missing or unregistered Origin id, or one that is not a root, is
            // rejected.
            if (origin == null || !BamsOriginRegistry.isRoot(origin.id())) {
                player.m_213846_(Component.m_237113_("Character creation requires a root Origin."));
                return;
            }
            // Identity locks once either an Origin or any affinity exists, so this path can
            // succeed at most once per player data.
            if (data.origin().isPresent() || data.affinityCount() > 0) {
                player.m_213846_(Component.m_237113_("Character identity is already locked."));
                return;
            }
            // For example, minReincarnation 2 with a count of 1 is rejected, while a count of 2
            // passes.
            if (origin.minReincarnation() > data.reincarnationCount()) {
                player.m_213846_(Component.m_237113_("That Origin is not unlocked for this reincarnation."));
                return;
            }
            // Origin and affinity are written only after every check has passed, so a rejected
            // request never leaves a half-set identity.
            data.setOrigin(origin.id());
            data.recordOriginHistory(origin.id());
            data.addBloodlineAffinity(affinity.id());
            data.recordBloodlineHistory(affinity.id());
            BamsPlayerSync.sync(player);
            player.m_213846_(Component.m_237113_("Origin: " + origin.displayName()
                    + " | Bloodline Affinity: " + affinity.displayName()));
        }));
        context.setPacketHandled(true);
    }
}
