/*
 * Exposes the handle used to look up per-player BAMS data; the anonymous token subclass lets
 * CapabilityManager identify the capability by its generic type.
 */
package com.renbemex.core.registry;

import com.renbemex.core.player.BamsPlayerData;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class BamsCapabilities {
    private BamsCapabilities() {
    }

    public static final Capability<BamsPlayerData> PLAYER_DATA = CapabilityManager.get(new CapabilityToken<BamsPlayerData>() {
    });
}
