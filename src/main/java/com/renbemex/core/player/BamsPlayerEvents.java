/*
 * Attaches the per-player data capability to every Player entity and gives character experience to
 * a ServerPlayer when a non-player entity dies and the killing source credits that player. The
 * handlers also carry that data across the clone Forge makes of a player. On death, the data is
 * saved as NBT into DEATH_SNAPSHOTS, keyed by the player's m_20148_() value. A death clone then
 * removes that entry and loads it into the new entity. Other clones revive the original's
 * capabilities just long enough to copy the data directly.
 */
package com.renbemex.core.player;

import com.renbemex.core.progression.BamsCharacterProgression;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class BamsPlayerEvents {
    /**
     * Key under which the provider is attached, so it has to stay the same for every player
     * entity.
     */
    private static final ResourceLocation PLAYER_DATA_ID =
            ResourceLocation.fromNamespaceAndPath("bams", "player_data");

    // The NBT is saved on death and loaded back into the next clone.
    private static final Map<UUID, CompoundTag> DEATH_SNAPSHOTS = new HashMap<>();

    private BamsPlayerEvents() {}

    @SubscribeEvent
    public static void attachPlayerData(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability; every other entity returns without one.
        if (!(event.getObject() instanceof Player)) {
            return;
        }

        BamsPlayerDataProvider provider = new BamsPlayerDataProvider();
        event.addCapability(PLAYER_DATA_ID, provider);
        // Runs the provider's invalidate when the entity's capabilities are invalidated.
        event.addListener(provider::invalidate);
    }

    @SubscribeEvent
    public static void onMobKilledForBamsXp(LivingDeathEvent event) {
        // Player deaths are left to onPlayerDeath; this handler only rewards kills of non-player
        // entities.
        if (event.getEntity() instanceof Player) {
            return;
        }

        // Only a ServerPlayer from m_7639_() earns experience; a null or any other result ends
        // here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) {
            return;
        }

        killer.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            long reward = BamsCharacterProgression.rewardForKill(data, event.getEntity());
            // rewardForKill returns 0 only when data or mob is null, and skipping that case also
            // skips the sync inside addExperience.
            if (reward > 0L) {
                BamsCharacterProgression.addExperience(killer, reward);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            CompoundTag snapshot = data.save();
            // clonePlayer looks the snapshot up by the new entity's m_20148_(), so both entities
            // have to return the same key.
            DEATH_SNAPSHOTS.put(player.m_20148_(), snapshot);
        });
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        Player newPlayer = event.getEntity();

        if (event.isWasDeath()) {
            // Removing the entry means each snapshot is loaded once. If no snapshot was stored,
            // the new player keeps its freshly attached default data.
            CompoundTag snapshot = DEATH_SNAPSHOTS.remove(newPlayer.m_20148_());
            if (snapshot == null) return;

            newPlayer.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(newData -> {
                newData.load(snapshot);
            });
            return;
        }

        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(oldData -> {
            newPlayer.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(newData -> {
                // Copying goes through a save/load NBT round trip, so the new player gets the same
                // values rather than shared objects.
                newData.load(oldData.save());
            });
        });

        event.getOriginal().invalidateCaps();
    }
}
