/*
 * Spawns configured ambient particles each client tick around hostile mobs whose AI is disabled,
 * at a rate set in the config; the particle type is looked up by its config string and falls back
 * to snowflakes.
 */
package com.beldabex.safe_dawn;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Client-side handler for spawning ambient particles on hostile mobs with AI disabled.
 */
@EventBusSubscriber(modid = SafeDawn.MOD_ID, value = Dist.CLIENT)
public class SafeDawnClientEvents {

    @SubscribeEvent
    public static void onClientEntityTick(EntityTickEvent.Pre event) {
        // The toggle is checked before anything else, so a disabled feature costs only this lookup
        // per entity tick.
        if (!SafeDawnConfig.ENABLE_AMBIENT_PARTICLES.get()) return;

        var level = event.getEntity().level();
        if (!level.isClientSide()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob instanceof Enemy)) return;
        if (mob.isNoAi()) {
            int pps = SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND.get().intValue();
            if (pps <= 0) return;

            // Determine how to distribute particles across ticks
            // Assuming 20 ticks per second (standard game tick rate)
            boolean shouldSpawn = false;
            int countThisTick = 1;

            if (pps <= 20) {
                // For low PPS (<= 20), spawn every N ticks
                int interval = Math.max(1, 20 / pps); // Ensure at least 1 tick interval
                // Each mob's own tickCount drives the spacing, so mobs with different tick counts
                // spawn on different ticks.
                shouldSpawn = (mob.tickCount % interval == 0);
            } else {
                // For high PPS (> 20), spawn multiple particles per tick
                shouldSpawn = true;
                // Truncation drops the remainder: 50 pps gives 2 per tick, which is 40 per second.
                countThisTick = pps / 20; // Particles per tick
            }

            if (shouldSpawn) {
                ParticleOptions particleOptions = getParticleOptions();
                double velocityY = SafeDawnConfig.AMBIENT_PARTICLE_VELOCITY_Y.get();
                float scaleMultiplier = SafeDawnConfig.AMBIENT_PARTICLE_SCALE.get().floatValue();

                Minecraft mc = Minecraft.getInstance();

                for (int i = 0; i < countThisTick; i++) {
                    double x = mob.getRandomX(0.8);
                    // Height is picked uniformly from the mob's feet to the top of its bounding
                    // box.
                    double y = mob.getY() + mob.getRandom().nextDouble() * mob.getBbHeight();
                    double z = mob.getRandomZ(0.8);

                    // Particles get only a vertical velocity.
                    var particle = mc.particleEngine.createParticle(particleOptions, x, y, z, 0, velocityY, 0);
                    // The engine can return no particle, and a multiplier of exactly 1.0 skips
                    // scaling.
                    if (particle != null && scaleMultiplier != 1.0f) {
                        particle.scale(scaleMultiplier);
                    }
                }
            }
        }
    }

    private static ParticleOptions getParticleOptions() {
        String configuredType = SafeDawnConfig.AMBIENT_PARTICLE.get();
        ResourceLocation loc = ResourceLocation.tryParse(configuredType);
        if (loc != null) {
            var type = BuiltInRegistries.PARTICLE_TYPE.get(loc);
            // Only particle types that are themselves options can be used; an unparsable name or
            // any other type falls through to snowflakes.
            if (type instanceof ParticleOptions particleOptions) {
                return particleOptions;
            }
        }
        // Fallback to default
        return ParticleTypes.SNOWFLAKE;
    }
}
