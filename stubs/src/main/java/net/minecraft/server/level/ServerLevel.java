// Stand-in for the game's class: the server's world; particles sent are kept so they can be seen.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<String> sentParticles = new ArrayList<>();

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        sentParticles.add(String.format("%s x%d at (%.2f, %.2f, %.2f)", type.writeToString(), count, x, y, z));
        return 1;
    }

    /** The particles sent since the last call. */
    public List<String> takeSentParticles() {
        List<String> out = List.copyOf(sentParticles);
        sentParticles.clear();
        return out;
    }
}
