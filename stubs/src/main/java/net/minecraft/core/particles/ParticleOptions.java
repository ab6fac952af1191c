// Stand-in for the game's class: a particle to send.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String writeToString();
}
