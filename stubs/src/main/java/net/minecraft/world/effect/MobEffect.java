// Stand-in for the game's class: a kind of status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
