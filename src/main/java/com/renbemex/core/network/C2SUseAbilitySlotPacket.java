/*
 * Client request to use whatever ability sits in a numbered slot; only the slot index travels, and
 * the server resolves the ability itself. handle queues work that reads the slot from the sender's
 * PLAYER_DATA, looks the id up in BamsAbilityRegistry, and calls BamsAbilityExecutor.use, syncing
 * only if use returns true.
 */
package com.renbemex.core.network;

import com.renbemex.core.ability.BamsAbilityExecutor;
import com.renbemex.core.ability.BamsAbilityRegistry;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SUseAbilitySlotPacket(int slot)
{
    public static void encode(C2SUseAbilitySlotPacket packet, FriendlyByteBuf buf)
    {
        // The slot travels as one byte, so only -128..127 survive the trip; readByte returns it
        // signed, so 200 written comes back as -56.
        buf.writeByte(packet.slot);
    }

    public static C2SUseAbilitySlotPacket decode(FriendlyByteBuf buf)
    {
        return new C2SUseAbilitySlotPacket(buf.readByte());
    }

    public static void handle(C2SUseAbilitySlotPacket packet, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();

        if (player != null)
        {
            context.enqueueWork(() -> player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
                ResourceLocation abilityId = data.abilitySlot(packet.slot);

                // An empty slot gives null, and an id missing from the registry gives an empty
                // Optional; either way the request does nothing.
                if (abilityId != null)
                {
                    BamsAbilityRegistry.get(abilityId).ifPresent(ability -> {
                        if (BamsAbilityExecutor.use(player, data, ability))
                        {
                            BamsPlayerSync.sync(player);
                        }
                    });
                }
            }));
        }

        context.setPacketHandled(true);
    }
}
