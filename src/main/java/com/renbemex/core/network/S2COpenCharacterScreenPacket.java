/*
 * Payload-free server-to-client signal to open the character screen: encode writes nothing and
 * decode builds a fresh instance, so the message type alone carries the meaning. handle hands a
 * new BamsCharacterScreen to m_91152_ through the client's work queue.
 */
package com.renbemex.core.network;

import com.renbemex.core.client.BamsCharacterScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class S2COpenCharacterScreenPacket
{
    public static void encode(S2COpenCharacterScreenPacket packet, FriendlyByteBuf buf)
    {
    }

    public static S2COpenCharacterScreenPacket decode(FriendlyByteBuf buf)
    {
        return new S2COpenCharacterScreenPacket();
    }

    public static void handle(S2COpenCharacterScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new BamsCharacterScreen()));
        context.setPacketHandled(true);
    }
}
