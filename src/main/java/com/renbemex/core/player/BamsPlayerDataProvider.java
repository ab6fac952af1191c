package com.renbemex.core.player;

import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one BamsPlayerData to a player, answers PLAYER_DATA with it and saves it with the
 * player.
 */
public final class BamsPlayerDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final BamsPlayerData data = new BamsPlayerData();
    private LazyOptional<BamsPlayerData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == BamsCapabilities.PLAYER_DATA ? optional.cast() : LazyOptional.empty();
    }

    /**
     * Invalidates the optionals handed out so far. A fresh one is kept for when the entity's
     * capabilities are revived, as a non-death clone does.
     */
    public void invalidate() {
        optional.invalidate();
        optional = LazyOptional.of(() -> data);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.load(nbt);
    }
}
