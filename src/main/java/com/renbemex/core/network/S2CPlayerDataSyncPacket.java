/*
 * Server-to-client snapshot of a player's BamsPlayerData as one CompoundTag. The server builds it
 * from BamsPlayerData.save, the tag crosses the wire through encode and decode, and handle passes
 * it to load on the PLAYER_DATA capability of the Minecraft instance's f_91074_. A null tag or
 * null data becomes an empty CompoundTag at every entry point, so handle never loads null.
 */
package com.renbemex.core.network;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class S2CPlayerDataSyncPacket
{
    private final CompoundTag data;

    public S2CPlayerDataSyncPacket(CompoundTag data)
    {
        this.data = data == null ? new CompoundTag() : data.m_6426_();
    }

    public S2CPlayerDataSyncPacket(BamsPlayerData data)
    {
        this(data == null ? new CompoundTag() : data.save());
    }

    public static void encode(S2CPlayerDataSyncPacket packet, FriendlyByteBuf buf)
    {
        buf.m_130079_(packet.data);
    }

    public static S2CPlayerDataSyncPacket decode(FriendlyByteBuf buf)
    {
        CompoundTag data = buf.m_130260_();
        return new S2CPlayerDataSyncPacket(data == null ? new CompoundTag() : data);
    }

    public static void handle(S2CPlayerDataSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();

            // With f_91074_ still null, the snapshot is dropped rather than retried.
            if (minecraft.f_91074_ == null)
            {
                return;
            }

            minecraft.f_91074_.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> data.load(packet.data));
        });

        context.setPacketHandled(true);
    }
}
