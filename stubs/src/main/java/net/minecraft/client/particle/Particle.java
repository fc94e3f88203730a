// Stand-in for Minecraft 1.21.1's net.minecraft.client.particle.Particle: what it was made from, where, its speed and
// its size; it is kept, not drawn.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class Particle {
    public final ParticleOptions options;
    public final double x;
    public final double y;
    public final double z;
    public final double xd;
    public final double yd;
    public final double zd;
    public float scale = 1.0F;

    public Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.options = options;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public Particle scale(float scale) {
        this.scale *= scale;
        return this;
    }
}
