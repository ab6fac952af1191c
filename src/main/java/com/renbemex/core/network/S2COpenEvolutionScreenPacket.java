/*
 * Payload-free server-to-client signal to open the evolution screen: encode writes nothing and
 * decode builds a fresh instance, so the message type alone carries the meaning. handle hands a
 * new BamsEvolutionScreen to m_91152_ through the client's work queue.
 */
package com.renbemex.core.network;

import com.renbemex.core.client.BamsEvolutionScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class S2COpenEvolutionScreenPacket
{
    public static void encode(S2COpenEvolutionScreenPacket packet, FriendlyByteBuf buf)
    {
    }

    public static S2COpenEvolutionScreenPacket decode(FriendlyByteBuf buf)
    {
        return new S2COpenEvolutionScreenPacket();
    }

    public static void handle(S2COpenEvolutionScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new BamsEvolutionScreen()));
        context.setPacketHandled(true);
    }
}
