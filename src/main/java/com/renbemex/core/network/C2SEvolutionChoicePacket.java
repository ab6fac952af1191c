package com.renbemex.core.network;

import com.renbemex.core.evolution.BamsEvolutionResult;
import com.renbemex.core.evolution.BamsEvolutionService;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to evolve either the Origin (flag true) or the Bloodline (flag false) to a target
 * id. On the main thread the handler passes the request to BamsEvolutionService and acts on its
 * result. SUCCESS syncs the data and sends a chat line naming the target; any other result is
 * reported back by its enum name. The handler itself checks nothing beyond the sender.
 */
public record C2SEvolutionChoicePacket(boolean origin, ResourceLocation target) {

    public static void encode(C2SEvolutionChoicePacket packet, FriendlyByteBuf buffer) {
        // The flag is written before the target, and decode reads them in that order.
        buffer.writeBoolean(packet.origin);
        buffer.m_130085_(packet.target);
    }

    public static C2SEvolutionChoicePacket decode(FriendlyByteBuf buffer) {
        return new C2SEvolutionChoicePacket(buffer.readBoolean(), buffer.m_130281_());
    }

    public static void handle(C2SEvolutionChoicePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        context.enqueueWork(() -> player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // The flag chooses the evolution path, and the target id is passed on as received.
            BamsEvolutionResult result = packet.origin
                    ? BamsEvolutionService.evolveOrigin(data, packet.target)
                    : BamsEvolutionService.evolveBloodline(data, packet.target);
            if (result == BamsEvolutionResult.SUCCESS) {
                // Sync happens before the confirmation message, so the client holds the new data
                // when the message arrives.
                BamsPlayerSync.sync(player);
                player.m_213846_(Component.m_237113_((packet.origin ? "Origin" : "Bloodline") + " evolved to " + packet.target + "."));
            } else {
                // Reports the raw enum constant name of the result.
                player.m_213846_(Component.m_237113_("Evolution failed: " + result.name()));
            }
        }));
        context.setPacketHandled(true);
    }
}
