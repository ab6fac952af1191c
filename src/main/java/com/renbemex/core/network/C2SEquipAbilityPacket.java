package com.renbemex.core.network;

import com.renbemex.core.ability.BamsAbilityDefinition;
import com.renbemex.core.ability.BamsAbilityRegistry;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to put an ability into one of five ability slots. The server handler, run through
 * enqueueWork, checks that the slot index is in range and that the ability is registered and
 * unlocked for this player, then equips it and syncs the data back. Rejected requests change
 * nothing and send no message.
 */
public record C2SEquipAbilityPacket(int slot, ResourceLocation abilityId) {

    public static void encode(C2SEquipAbilityPacket packet, FriendlyByteBuf buffer) {
        // writeByte keeps only the low byte and readByte sign-extends it, so only slots -128 to
        // 127 come through unchanged; the handler then accepts only 0 to 4.
        buffer.writeByte(packet.slot);
        buffer.m_130085_(packet.abilityId);
    }

    public static C2SEquipAbilityPacket decode(FriendlyByteBuf buffer) {
        return new C2SEquipAbilityPacket(buffer.readByte(), buffer.m_130281_());
    }

    public static void handle(C2SEquipAbilityPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        context.enqueueWork(() -> player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // Five slots, indexes 0 to 4.
            if (packet.slot < 0 || packet.slot >= 5) {
                return;
            }
            BamsAbilityDefinition ability = BamsAbilityRegistry.get(packet.abilityId).orElse(null);
            // Unknown ids and abilities not unlocked for this player are ignored without feedback.
            if (ability == null || !ability.unlockedFor(data)) {
                return;
            }
            data.equipAbility(packet.slot, packet.abilityId);
            BamsPlayerSync.sync(player);
        }));
        context.setPacketHandled(true);
    }
}
