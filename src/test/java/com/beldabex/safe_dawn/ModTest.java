/*
 * Base for the mod's tests, giving each test a new Game and the client particle list. Its helpers
 * spawn zombies, count particles by type, send frozen states and read the client copy's frozen
 * flag.
 */
package com.beldabex.safe_dawn;

import host.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;

/** Each test plays in a new game, through the loaded mod; config values it sets are put back afterwards. */
abstract class ModTest {
    static final int SURFACE = Game.SURFACE_Y;

    final Game game = new Game(Level.OVERWORLD);
    /**
     * The single particle list of the Minecraft instance; the Game constructor clears it, so
     * counts start at zero in each test.
     */
    final List<Particle> particles = Minecraft.getInstance().particleEngine.particles;
    private final List<Runnable> restore = new ArrayList<>();

    <T> void set(ModConfigSpec.ConfigValue<T> value, T newValue) {
        T old = value.get();
        // Inserting at the front makes the undos run newest first, so a value set twice ends at
        // its value from before the first set.
        restore.add(0, () -> value.set(old));
        value.set(newValue);
    }

    @AfterEach
    void restoreConfig() {
        restore.forEach(Runnable::run);
    }

    Mob zombie(double x, double y) {
        return game.spawn(EntityType.ZOMBIE, x, y, 0, true);
    }

    long count(ParticleType<?> type) {
        return particles.stream().filter(particle -> particle.options.getType() == type).count();
    }

    /** Sends the client a frozen state for the mob, as the server does. */
    void send(Mob mob, boolean frozen, int reason) {
        PacketDistributor.sendToPlayer(game.player, new SafeDawnFrozenStatePayload(mob.getId(), frozen, reason));
    }

    boolean frozenOnClient(Mob mob) {
        // Reads the flag on the client copy found by the mob's id, not on the server mob.
        return com.beldabex.safe_dawn.client.SafeDawnClientEvents.isFrozen(game.clientCopy(mob));
    }
}
