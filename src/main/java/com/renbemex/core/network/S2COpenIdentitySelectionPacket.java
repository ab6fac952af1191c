/*
 * Server-to-client order to open the identity selection screen, carrying two flags that are passed
 * unchanged to the BamsIdentitySelectionScreen constructor on the client's work queue.
 */
package com.renbemex.core.network;

import com.renbemex.core.client.BamsIdentitySelectionScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2COpenIdentitySelectionPacket(boolean developerMode, boolean affinityOnly)
{
    /**
     * Single-flag constructor; affinityOnly is always false here.
     */
    public S2COpenIdentitySelectionPacket(boolean developerMode)
    {
        this(developerMode, false);
    }

    public static void encode(S2COpenIdentitySelectionPacket packet, FriendlyByteBuf buf)
    {
        buf.writeBoolean(packet.developerMode);
        buf.writeBoolean(packet.affinityOnly);
    }

    public static S2COpenIdentitySelectionPacket decode(FriendlyByteBuf buf)
    {
        // Java evaluates arguments left to right, so the two reads line up with encode writing
        // developerMode before affinityOnly; changing the order on one side swaps the flags.
        return new S2COpenIdentitySelectionPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(S2COpenIdentitySelectionPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new BamsIdentitySelectionScreen(packet.developerMode, packet.affinityOnly)));
        context.setPacketHandled(true);
    }
}
