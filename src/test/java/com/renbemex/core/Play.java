package com.renbemex.core;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.resources.ResourceLocation;

import standin.Launcher;

/** Starts the stand-in game with the mod, as the launcher does, and reads the player's data. */
public final class Play {
    private Play() {
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation("bams", path);
    }

    public static Launcher game() {
        return new Launcher(new PrintStream(OutputStream.nullOutputStream()));
    }

    /** A new game whose player has an origin and a bloodline, with the identity screen closed. */
    public static Launcher character(String origin, String bloodline) {
        Launcher game = game();
        game.input("/bams origin set bams:" + origin);
        game.input("/bams bloodline set bams:" + bloodline);
        game.input("close");
        return game;
    }

    public static BamsPlayerData server(Launcher game) {
        return game.player().getCapability(BamsCapabilities.PLAYER_DATA).orElse(null);
    }

    public static BamsPlayerData client(Launcher game) {
        return game.minecraft().f_91074_.getCapability(BamsCapabilities.PLAYER_DATA).orElse(null);
    }

    public static String screenName(Launcher game) {
        return game.minecraft().f_91080_ == null ? "none" : game.minecraft().f_91080_.getClass().getSimpleName();
    }
}
