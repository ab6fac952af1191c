/*
 * Client request to learn a skill, carrying only the skill id; decode must read back exactly what
 * encode writes. handle queues the learn on the server's work queue against the sender's
 * PLAYER_DATA capability, and resyncs the player only when BamsSkillManager.learn reports success.
 */
package com.renbemex.core.network;

import com.renbemex.core.registry.BamsCapabilities;
import com.renbemex.core.skill.BamsSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SLearnSkillPacket(ResourceLocation skillId)
{
    public static void encode(C2SLearnSkillPacket packet, FriendlyByteBuf buf)
    {
        buf.m_130085_(packet.skillId);
    }

    public static C2SLearnSkillPacket decode(FriendlyByteBuf buf)
    {
        return new C2SLearnSkillPacket(buf.m_130281_());
    }

    public static void handle(C2SLearnSkillPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();

        if (player != null)
        {
            context.enqueueWork(() -> player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
                // A false result from learn means no sync packet is sent for this request.
                if (BamsSkillManager.learn(data, packet.skillId))
                {
                    BamsPlayerSync.sync(player);
                }
            }));
        }

        context.setPacketHandled(true);
    }
}
