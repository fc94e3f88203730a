/*
 * Checks the client side of the frozen state: how received states reach the mobs' client copies,
 * the particle bursts shown when a state really changes, and the ambient particles around frozen
 * mobs. Each test lets the server freeze mobs with game.tick, or pushes states directly with send.
 * It then reads the shared particle list or the client copy's frozen flag.
 */
package com.beldabex.safe_dawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ClientTest extends ModTest {
    @Test
    void aStateWaitsForTheLevelOrTheMobAndAppliesWhenTheMobTicks() {
        Mob seen = zombie(0, SURFACE);
        // Spawned out of view, so the client level has no copy yet and a state sent for it has no
        // mob to land on.
        Mob unseen = game.spawn(EntityType.ZOMBIE, 5, SURFACE, 0, false);
        // With the Minecraft level unset, the freeze states sent during this tick arrive while the
        // client has no level to find mobs in.
        Minecraft.getInstance().level = null;
        game.tick();
        Minecraft.getInstance().level = game.client;
        // The seen copy still ticked inside game.client during that tick, and the held state is
        // expected to be applied there.
        assertTrue(frozenOnClient(seen));
        game.addClientCopy(unseen);
        // The copy exists now but has not ticked, so its held state must not be applied yet; the
        // next tick applies it.
        assertFalse(frozenOnClient(unseen));
        game.tick();
        assertTrue(frozenOnClient(unseen));
    }

    @Test
    void eachReasonGivesItsOwnBurstOnlyOnARealChange() {
        set(SafeDawnConfig.FREEZE_BURST_COUNT, 3);
        set(SafeDawnConfig.FREEZE_BURST_VELOCITY_Y, 1.0);
        set(SafeDawnConfig.FREEZE_BURST_SPREAD, 0.4);
        set(SafeDawnConfig.FREEZE_BURST_SCALE, 2.0);
        Mob zombie = zombie(0, SURFACE);
        // This tick really freezes the zombie, giving one freeze burst of the configured 3
        // snowflakes.
        game.tick();
        assertEquals(3, count(ParticleTypes.SNOWFLAKE));
        for (Particle particle : particles) {
            if (particle.options != ParticleTypes.SNOWFLAKE) continue;
            assertEquals(2.0F, particle.scale);
            // A spread of 0.4 keeps each horizontal speed within ±0.2, and each vertical speed
            // within 0.1 of the configured 1.0.
            assertTrue(Math.abs(particle.xd) <= 0.2 && Math.abs(particle.zd) <= 0.2 && Math.abs(particle.yd - 1.0) <= 0.1);
        }
        // The client already has it frozen, so this repeated state is no change and adds no burst.
        send(zombie, true, SafeDawnFrozenStatePayload.REASON_FREEZE);
        assertEquals(3, count(ParticleTypes.SNOWFLAKE));
        send(zombie, false, SafeDawnFrozenStatePayload.REASON_PROVOKED);
        // The provoke burst gives 6 angry-villager particles even though the freeze count is 3.
        // The UNFREEZE that follows finds the mob already unfrozen, so no flames appear.
        send(zombie, false, SafeDawnFrozenStatePayload.REASON_UNFREEZE);
        assertEquals(6, count(ParticleTypes.ANGRY_VILLAGER));
        assertEquals(0, count(ParticleTypes.FLAME));
        send(zombie, true, SafeDawnFrozenStatePayload.REASON_FREEZE);
        send(zombie, false, SafeDawnFrozenStatePayload.REASON_UNFREEZE);
        // A real freeze and then a real unfreeze: 3 more snowflakes, 6 in all, and an 8-particle
        // flame burst.
        assertEquals(8, count(ParticleTypes.FLAME));
        assertEquals(6, count(ParticleTypes.SNOWFLAKE));
    }

    @Test
    void blockParticlesTakeTheirBlockFromTheOverlayTexture() {
        Mob zombie = zombie(0, SURFACE);
        set(SafeDawnConfig.FREEZE_BURST_PARTICLE, "minecraft:falling_dust");
        set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "minecraft:block/ice");
        // With falling_dust, the block state comes from the overlay texture, and
        // minecraft:block/ice gives the ice block.
        BlockParticleOption dust = freezeBurst(zombie);
        assertSame(ParticleTypes.FALLING_DUST, dust.getType());
        assertSame(Blocks.ICE, dust.getState().getBlock());
        set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "minecraft:item/ice");
        // An item/ path gives no block, nor does a string that is not a resource location; both
        // fall back to cobblestone.
        assertSame(Blocks.COBBLESTONE, freezeBurst(zombie).getState().getBlock());
        set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "Not A Texture");
        assertSame(Blocks.COBBLESTONE, freezeBurst(zombie).getState().getBlock());
        set(SafeDawnConfig.FREEZE_BURST_PARTICLE, "minecraft:no_such_particle");
        set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "minecraft:block/ice");
        // An unknown particle id falls back to the block particle, which still takes ice from the
        // texture.
        BlockParticleOption fallback = freezeBurst(zombie);
        assertSame(ParticleTypes.BLOCK, fallback.getType());
        assertSame(Blocks.ICE, fallback.getState().getBlock());
    }

    /**
     * Unfreezes first so that the next freeze is a real change with a burst; clearing in between
     * puts that burst's first particle at index 0.
     */
    private BlockParticleOption freezeBurst(Mob mob) {
        send(mob, false, SafeDawnFrozenStatePayload.REASON_UNFREEZE);
        particles.clear();
        send(mob, true, SafeDawnFrozenStatePayload.REASON_FREEZE);
        return (BlockParticleOption) particles.get(0).options;
    }

    @Test
    void ambientParticlesComeByChanceOnAnIntervalOrSeveralATick() {
        set(SafeDawnConfig.AMBIENT_PARTICLE_VELOCITY_Y, 0.5);
        set(SafeDawnConfig.AMBIENT_PARTICLE_SCALE, 3.0);
        zombie(0, SURFACE);
        // The skeleton, ten blocks under the surface, stays awake, and the exact counts below show
        // that it adds no particles.
        game.spawn(EntityType.SKELETON, 5, SURFACE - 10, 0, true);
        game.tick();
        // Drops the freeze burst so that only ambient particles are counted.
        particles.clear();
        set(SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND, 4.0);
        game.tick(100);
        // 4 a second over 100 ticks, which is 5 seconds at 20 ticks each, gives exactly 20.
        assertEquals(20, count(ParticleTypes.BLOCK));
        for (Particle particle : particles) {
            if (particle.options.getType() != ParticleTypes.BLOCK) continue;
            assertEquals(0.5, particle.yd);
            assertEquals(3.0F, particle.scale);
        }
        particles.clear();
        set(SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND, 50.0);
        game.tick(100);
        long many = count(ParticleTypes.BLOCK);
        // 50 a second is 2.5 a tick, about 250 over 100 ticks; the range allows for the per-tick
        // number being chosen by chance.
        assertTrue(many >= 200 && many <= 300, many + " at 50 a second");
        particles.clear();
        set(SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND, 0.5);
        game.tick(2000);
        long few = count(ParticleTypes.BLOCK);
        // 0.5 a second over 2000 ticks, which is 100 seconds, averages about 50; the loose bounds
        // allow for chance.
        assertTrue(few > 0 && few < 200, few + " at 0.5 a second");
    }

    @Test
    void theLegacyHandlerSpawnsSnowflakesAtTheWholeNumberRate() {
        set(SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND, 4.7);
        zombie(0, SURFACE);
        game.tick();
        particles.clear();
        game.tick(100);
        // The legacy snowflakes use the rate cut to the whole number 4, giving 20 over 5 seconds,
        // while the block particles from the other handler come to 25.
        assertEquals(20, count(ParticleTypes.SNOWFLAKE));
        assertEquals(25, count(ParticleTypes.BLOCK));
    }
}
