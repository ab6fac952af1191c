// Stand-in for the game's class: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public String writeToString() {
        return String.format("dust %.2f %.2f %.2f %.2f", color.x, color.y, color.z, scale);
    }
}
