/*
 * Owns the mod's single Forge SimpleChannel, registers its message types with sequential ids and
 * wraps sending in both directions. register must run before anything is sent. Its flag makes any
 * repeat call return early instead of registering the same classes again under new ids. Ids come
 * from a counter advanced in registration order, so both sides must register the same classes in
 * the same order for the ids to match. Four packets go from server to client and six from client
 * to server, each bound to one direction.
 */
package com.renbemex.core.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Registers every BAMS packet. */
public final class BamsNetwork {

    private static final String MOD_ID = "bams";
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The channel is named bams:main. Client and server each accept a peer only when its protocol
     * string equals PROTOCOL_VERSION exactly, so any other string, including Forge's markers for
     * an absent channel, is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version));

    /**
     * Next id to hand out; it is advanced only inside register.
     */
    private static int packetId = 0;
    private static boolean registered = false;

    private BamsNetwork() {}

    public static void register() {
        if (registered) {
            return;
        }
        // The flag is set before any registration, so a call made while registration is in
        // progress also returns early.
        registered = true;

        // Ids follow call order: 0 to 3 go to the server-to-client packets and 4 to 9 to the
        // client-to-server packets.
        CHANNEL.registerMessage(nextPacketId(), S2CPlayerDataSyncPacket.class,
                S2CPlayerDataSyncPacket::encode, S2CPlayerDataSyncPacket::decode,
                S2CPlayerDataSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextPacketId(), S2COpenEvolutionScreenPacket.class,
                S2COpenEvolutionScreenPacket::encode, S2COpenEvolutionScreenPacket::decode,
                S2COpenEvolutionScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextPacketId(), S2COpenCharacterScreenPacket.class,
                S2COpenCharacterScreenPacket::encode, S2COpenCharacterScreenPacket::decode,
                S2COpenCharacterScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextPacketId(), S2COpenIdentitySelectionPacket.class,
                S2COpenIdentitySelectionPacket::encode, S2COpenIdentitySelectionPacket::decode,
                S2COpenIdentitySelectionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(nextPacketId(), C2SAllocateAttributePacket.class,
                C2SAllocateAttributePacket::encode, C2SAllocateAttributePacket::decode,
                C2SAllocateAttributePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextPacketId(), C2SIdentitySelectionPacket.class,
                C2SIdentitySelectionPacket::encode, C2SIdentitySelectionPacket::decode,
                C2SIdentitySelectionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextPacketId(), C2SLearnSkillPacket.class,
                C2SLearnSkillPacket::encode, C2SLearnSkillPacket::decode,
                C2SLearnSkillPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextPacketId(), C2SEquipAbilityPacket.class,
                C2SEquipAbilityPacket::encode, C2SEquipAbilityPacket::decode,
                C2SEquipAbilityPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextPacketId(), C2SUseAbilitySlotPacket.class,
                C2SUseAbilitySlotPacket::encode, C2SUseAbilitySlotPacket::decode,
                C2SUseAbilitySlotPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextPacketId(), C2SEvolutionChoicePacket.class,
                C2SEvolutionChoicePacket::encode, C2SEvolutionChoicePacket::decode,
                C2SEvolutionChoicePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Printed only on the first call, since repeat calls return before reaching it.
        System.out.println("[BAMS] Network packets registered.");
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        if (player == null || packet == null) return;
        // The PLAYER target sends only on this player's connection; a null player or packet is
        // dropped silently.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToServer(Object packet) {
        if (packet == null) return;
        // Sends over the client's connection to the server, so it only does something on the
        // client side.
        CHANNEL.sendToServer(packet);
    }

    private static int nextPacketId() {
        // Post-increment returns the current value and then advances, so the first id is 0.
        return packetId++;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
