// Stand-in for the game's class: a particle with no options.
package net.minecraft.core.particles;

public record SimpleParticleType(String writeToString) implements ParticleOptions {
}
