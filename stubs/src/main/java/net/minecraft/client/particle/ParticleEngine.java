// Stand-in for Minecraft 1.21.1's net.minecraft.client.particle.ParticleEngine: keeps the particles it creates, so
// the host can show them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Never null here, unlike the game, which gives null for a type with no provider.
        Particle particle = new Particle(options, x, y, z, xd, yd, zd);
        particles.add(particle);
        return particle;
    }
}
