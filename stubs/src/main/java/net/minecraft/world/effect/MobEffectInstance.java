// Stand-in for the game's class: an effect with its duration in ticks and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {
    @Override public String toString() { return effect.name() + " " + (amplifier + 1) + " for " + duration + " ticks"; }
}
