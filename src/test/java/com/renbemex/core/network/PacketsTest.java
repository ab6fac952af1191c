/*
 * Registers the network channel, then runs eleven packet instances through an encode and decode.
 * Identity selection appears twice, once with a null origin. Each decoded packet must have the
 * same class and must re-encode to identical bytes. Record packets must also compare equal.
 */
package com.renbemex.core.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.player.BamsPlayerData;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** Each of the ten packets, encoded to bytes and decoded again as the other side does. */
class PacketsTest {
    @Test
    void everyPacketSurvivesItsWireFormat() {
        BamsNetwork.register();
        ResourceLocation fire = new ResourceLocation("bams", "fire");
        BamsPlayerData data = new BamsPlayerData();
        data.setOrigin(new ResourceLocation("bams", "elf"));
        List<Object> packets = List.of(new S2CPlayerDataSyncPacket(data), new S2COpenEvolutionScreenPacket(), new S2COpenCharacterScreenPacket(),
                new S2COpenIdentitySelectionPacket(true, false), new C2SAllocateAttributePacket(BamsAttributeType.LUCK, 300),
                new C2SIdentitySelectionPacket(new ResourceLocation("bams", "elf"), fire, false), new C2SIdentitySelectionPacket(null, fire, true),
                new C2SLearnSkillPacket(new ResourceLocation("bams", "toughness")), new C2SEquipAbilityPacket(4, fire),
                new C2SUseAbilitySlotPacket(2), new C2SEvolutionChoicePacket(false, fire));
        for (Object packet : packets) {
            byte[] bytes = BamsNetwork.CHANNEL.encode(packet);
            Object decoded = BamsNetwork.CHANNEL.decode(bytes);
            assertEquals(packet.getClass(), decoded.getClass());
            // Comparing the re-encoded bytes covers packets that are not records, whose equals
            // cannot be relied on.
            assertArrayEquals(bytes, BamsNetwork.CHANNEL.encode(decoded));
            // Only record packets are compared with equals.
            if (packet instanceof Record) assertEquals(packet, decoded);
        }
        // The slot is carried as one signed byte, so 200 comes back as 200 − 256 = −56.
        assertEquals(new C2SUseAbilitySlotPacket(-56), BamsNetwork.CHANNEL.decode(BamsNetwork.CHANNEL.encode(new C2SUseAbilitySlotPacket(200))));
    }
}
