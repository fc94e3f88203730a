/*
 * Tracks which hostile mobs the client believes are frozen and spawns particles for them.
 * Frozen-state payloads enter through handleFrozenState. If the client level or the entity is not
 * available yet, the payload is parked by entity id and applied on that mob's next client tick.
 * applyState updates the shared frozen set and fires a one-off burst only on a real transition,
 * while each client tick of a frozen mob may add ambient particles. Particle options are resolved
 * from config strings and cached per effect; block particles take their block from the overlay
 * texture id.
 */
package com.beldabex.safe_dawn.client;

import com.beldabex.safe_dawn.SafeDawn;
import com.beldabex.safe_dawn.SafeDawnConfig;
import com.beldabex.safe_dawn.SafeDawnFrozenStatePayload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = SafeDawn.MOD_ID, value = Dist.CLIENT)
public class SafeDawnClientEvents {
    /**
     * Backed by a WeakHashMap, so a mob that is no longer referenced elsewhere drops out without
     * an explicit removal; SafeDawnFrozenLayer reads this set through isFrozen on every frame.
     */
    private static final Set<Mob> FROZEN_ENTITIES = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Holds the latest payload for each entity id the client could not resolve yet; a later
     * payload for the same id replaces the earlier one.
     */
    private static final Map<Integer, SafeDawnFrozenStatePayload> PENDING_STATES = new HashMap<>();
    
    // Cached particles
    private static String cachedAmbientParticleId;
    private static String cachedAmbientTextureId;
    private static ParticleOptions cachedAmbientParticle;
    
    private static String cachedFreezeParticleId;
    private static String cachedFreezeTextureId;
    private static ParticleOptions cachedFreezeParticle;
    
    private static String cachedProvokedParticleId;
    private static String cachedProvokedTextureId;
    private static ParticleOptions cachedProvokedParticle;
    
    private static String cachedUnfreezeParticleId;
    private static String cachedUnfreezeTextureId;
    private static ParticleOptions cachedUnfreezeParticle;

    @SubscribeEvent
    public static void onClientEntityTick(EntityTickEvent.Pre event) {
        // Only mobs that also implement Enemy are handled; other entities never touch either
        // collection.
        if (!(event.getEntity() instanceof Mob mob) || !(mob instanceof Enemy)) return;
        Level level = mob.level();
        // Entities of a server-side level are ignored, so the state here applies only to client
        // copies.
        if (!level.isClientSide()) return;
        // Pending state is applied before the frozen check so that a payload that arrived before
        // the mob existed takes effect on its first tick.
        applyPendingState(mob);
        if (!FROZEN_ENTITIES.contains(mob)) return;
        spawnAmbientParticles(mob);
    }

    public static boolean isFrozen(Mob mob) {
        return FROZEN_ENTITIES.contains(mob);
    }

    public static void handleFrozenState(SafeDawnFrozenStatePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // With no level loaded the entity cannot be looked up, so the payload waits in
        // PENDING_STATES.
        if (level == null) {
            PENDING_STATES.put(payload.entityId(), payload);
            return;
        }
        Entity entity = level.getEntity(payload.entityId());
        if (entity instanceof Mob mob) {
            applyState(mob, payload);
        } else {
            PENDING_STATES.put(payload.entityId(), payload);
        }
    }

    private static void applyPendingState(Mob mob) {
        // remove both fetches and clears the entry, so each parked payload is applied at most
        // once.
        SafeDawnFrozenStatePayload payload = PENDING_STATES.remove(mob.getId());
        if (payload != null) {
            applyState(mob, payload);
        }
    }

    private static void applyState(Mob mob, SafeDawnFrozenStatePayload payload) {
        // The previous state is captured before updating, so bursts fire only on transitions: a
        // repeated freeze payload for an already frozen mob spawns nothing.
        boolean wasFrozen = FROZEN_ENTITIES.contains(mob);
        boolean nowFrozen = payload.frozen();
        
        if (nowFrozen) {
            FROZEN_ENTITIES.add(mob);
        } else {
            FROZEN_ENTITIES.remove(mob);
        }
        
        // FREEZE plays its burst only when going from unfrozen to frozen; PROVOKED and UNFREEZE
        // only when going from frozen to unfrozen; any other reason updates the set without
        // particles.
        if (payload.reason() == SafeDawnFrozenStatePayload.REASON_FREEZE) {
            if (!wasFrozen && nowFrozen) spawnFreezeBurst(mob);
        } else if (payload.reason() == SafeDawnFrozenStatePayload.REASON_PROVOKED) {
            if (wasFrozen && !nowFrozen) spawnProvokedBurst(mob);
        } else if (payload.reason() == SafeDawnFrozenStatePayload.REASON_UNFREEZE) {
            if (wasFrozen && !nowFrozen) spawnUnfreezeBurst(mob);
        }
    }

    private static void spawnAmbientParticles(Mob mob) {
        if (!SafeDawnConfig.ENABLE_AMBIENT_PARTICLES.get()) return;
        double particlesPerSecond = SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND.get();
        if (particlesPerSecond <= 0.0) return;
        
        // Rates are particles per second at 20 ticks per second. At 5 per second the interval is
        // round(20/5) = 4, so one particle spawns on every fourth tick of the mob's age.
        int countThisTick = 1;
        boolean shouldSpawn;
        if (particlesPerSecond >= 1.0) {
            // Rounding makes rates that do not divide 20 approximate: 7 per second gives an
            // interval of round(2.857) = 3, about 6.7 particles per second.
            int interval = Math.max(1, (int) Math.round(20.0 / particlesPerSecond));
            shouldSpawn = (mob.tickCount % interval) == 0;
            // Above 20 per second every tick spawns, and the fraction is spread randomly: at 30
            // per second countThisTick is floor(1.5) = 1, the remainder is 10, and one more is
            // added with chance 10/20 = 0.5, averaging 1.5 per tick.
            if (particlesPerSecond > 20.0) {
                shouldSpawn = true;
                countThisTick = (int) Math.floor(particlesPerSecond / 20.0);
                double remainder = particlesPerSecond - (countThisTick * 20.0);
                if (mob.getRandom().nextDouble() < remainder / 20.0) countThisTick++;
            }
        } else {
            // Below one per second each tick rolls independently: at 0.5 per second the chance is
            // 0.025, about one particle every 40 ticks.
            shouldSpawn = mob.getRandom().nextDouble() < (particlesPerSecond / 20.0);
        }
        if (!shouldSpawn) return;
        
        ParticleOptions particleOptions = getAmbientParticle();
        double velocityY = SafeDawnConfig.AMBIENT_PARTICLE_VELOCITY_Y.get();
        float scale = SafeDawnConfig.AMBIENT_PARTICLE_SCALE.get().floatValue();
        Minecraft mc = Minecraft.getInstance();
        
        for (int i = 0; i < countThisTick; i++) {
            // x and z are spread around the mob by getRandomX/getRandomZ with a factor of 0.8, and
            // y lies anywhere between the feet and the top of the bounding box.
            double x = mob.getRandomX(0.8);
            double y = mob.getY() + mob.getRandom().nextDouble() * mob.getBbHeight();
            double z = mob.getRandomZ(0.8);
            Particle particle = mc.particleEngine.createParticle(particleOptions, x, y, z, 0.0, velocityY, 0.0);
            // createParticle can return null; scaling is skipped then, and also when the
            // configured scale is exactly 1.
            if (particle != null && scale != 1.0f) particle.scale(scale);
        }
    }

    private static void spawnFreezeBurst(Mob mob) {
        if (!SafeDawnConfig.ENABLE_FREEZE_BURST.get()) return;
        spawnBurst(
            mob,
            getFreezeParticle(),
            SafeDawnConfig.FREEZE_BURST_COUNT.get(),
            SafeDawnConfig.FREEZE_BURST_VELOCITY_Y.get(),
            SafeDawnConfig.FREEZE_BURST_SPREAD.get(),
            SafeDawnConfig.FREEZE_BURST_SCALE.get().floatValue()
        );
    }

    private static void spawnProvokedBurst(Mob mob) {
        if (!SafeDawnConfig.ENABLE_PROVOKED_BURST.get()) return;
        spawnBurst(
            mob,
            getProvokedParticle(),
            SafeDawnConfig.PROVOKED_BURST_COUNT.get(),
            SafeDawnConfig.PROVOKED_BURST_VELOCITY_Y.get(),
            SafeDawnConfig.PROVOKED_BURST_SPREAD.get(),
            SafeDawnConfig.PROVOKED_BURST_SCALE.get().floatValue()
        );
    }

    private static void spawnUnfreezeBurst(Mob mob) {
        if (!SafeDawnConfig.ENABLE_UNFREEZE_BURST.get()) return;
        spawnBurst(
            mob,
            getUnfreezeParticle(),
            SafeDawnConfig.UNFREEZE_BURST_COUNT.get(),
            SafeDawnConfig.UNFREEZE_BURST_VELOCITY_Y.get(),
            SafeDawnConfig.UNFREEZE_BURST_SPREAD.get(),
            SafeDawnConfig.UNFREEZE_BURST_SCALE.get().floatValue()
        );
    }

    /**
     * Each particle starts at a random point in the bounding box, with x and z within half a width
     * of the centre. It gets horizontal velocity within ±spread/2 on each axis, and vertical
     * velocity jittered by ±spread/4 around velocityY: with spread 0.2 and velocityY 0.1, the
     * vertical speed ranges from 0.05 to 0.15.
     */
    private static void spawnBurst(Mob mob, ParticleOptions particleOptions, int count, double velocityY, double spread, float scale) {
        // A zero or negative count spawns nothing.
        if (count <= 0) return;
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < count; i++) {
            double x = mob.getX() + (mob.getRandom().nextDouble() - 0.5) * mob.getBbWidth();
            double y = mob.getY() + mob.getRandom().nextDouble() * mob.getBbHeight();
            double z = mob.getZ() + (mob.getRandom().nextDouble() - 0.5) * mob.getBbWidth();
            double velocityX = (mob.getRandom().nextDouble() - 0.5) * spread;
            double velocityZ = (mob.getRandom().nextDouble() - 0.5) * spread;
            double randomizedVelocityY = velocityY + (mob.getRandom().nextDouble() - 0.5) * spread * 0.5;
            Particle particle = mc.particleEngine.createParticle(particleOptions, x, y, z, velocityX, randomizedVelocityY, velocityZ);
            if (particle != null && scale != 1.0f) particle.scale(scale);
        }
    }

    /**
     * All four getters share this pattern; the texture id is part of the key because block-type
     * particles pick their block from it.
     */
    private static ParticleOptions getAmbientParticle() {
        String particleId = SafeDawnConfig.AMBIENT_PARTICLE.get();
        String textureId = SafeDawnConfig.FROZEN_OVERLAY_TEXTURE.get();
        if (particleId.equals(cachedAmbientParticleId) && equalsNullable(textureId, cachedAmbientTextureId) && cachedAmbientParticle != null) {
            return cachedAmbientParticle;
        }
        cachedAmbientParticleId = particleId;
        cachedAmbientTextureId = textureId;
        cachedAmbientParticle = resolveParticle(particleId, textureId);
        return cachedAmbientParticle;
    }

    private static ParticleOptions getFreezeParticle() {
        String particleId = SafeDawnConfig.FREEZE_BURST_PARTICLE.get();
        String textureId = SafeDawnConfig.FROZEN_OVERLAY_TEXTURE.get();
        if (particleId.equals(cachedFreezeParticleId) && equalsNullable(textureId, cachedFreezeTextureId) && cachedFreezeParticle != null) {
            return cachedFreezeParticle;
        }
        cachedFreezeParticleId = particleId;
        cachedFreezeTextureId = textureId;
        cachedFreezeParticle = resolveParticle(particleId, textureId);
        return cachedFreezeParticle;
    }

    private static ParticleOptions getProvokedParticle() {
        String particleId = SafeDawnConfig.PROVOKED_BURST_PARTICLE.get();
        String textureId = SafeDawnConfig.FROZEN_OVERLAY_TEXTURE.get();
        if (particleId.equals(cachedProvokedParticleId) && equalsNullable(textureId, cachedProvokedTextureId) && cachedProvokedParticle != null) {
            return cachedProvokedParticle;
        }
        cachedProvokedParticleId = particleId;
        cachedProvokedTextureId = textureId;
        cachedProvokedParticle = resolveParticle(particleId, textureId);
        return cachedProvokedParticle;
    }

    private static ParticleOptions getUnfreezeParticle() {
        String particleId = SafeDawnConfig.UNFREEZE_BURST_PARTICLE.get();
        String textureId = SafeDawnConfig.FROZEN_OVERLAY_TEXTURE.get();
        if (particleId.equals(cachedUnfreezeParticleId) && equalsNullable(textureId, cachedUnfreezeTextureId) && cachedUnfreezeParticle != null) {
            return cachedUnfreezeParticle;
        }
        cachedUnfreezeParticleId = particleId;
        cachedUnfreezeTextureId = textureId;
        cachedUnfreezeParticle = resolveParticle(particleId, textureId);
        return cachedUnfreezeParticle;
    }

    private static ParticleOptions resolveParticle(String particleId, String textureId) {
        // A malformed id falls back to a block particle rather than failing.
        ResourceLocation location = ResourceLocation.tryParse(particleId);
        if (location == null) return getFallbackBlockParticle(textureId);
        ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.get(location);
        // Block-based types need a BlockState, so they are built from the texture. Types that are
        // their own options, such as simple particles, are returned directly, and anything else
        // falls back to a plain block particle.
        if (isBlockParticleType(type)) return createBlockParticle(type, textureId);
        if (type instanceof ParticleOptions particleOptions) return particleOptions;
        return getFallbackBlockParticle(textureId);
    }

    private static boolean isBlockParticleType(ParticleType<?> type) {
        return type == ParticleTypes.BLOCK
            || type == ParticleTypes.BLOCK_MARKER
            || type == ParticleTypes.FALLING_DUST
            || type == ParticleTypes.DUST_PILLAR;
    }

    @SuppressWarnings("unchecked")
    private static ParticleOptions createBlockParticle(ParticleType<?> type, String textureId) {
        BlockState state = getBlockStateFromTexture(textureId);
        // The four types accepted by isBlockParticleType are all typed with BlockParticleOption,
        // which is what this cast relies on.
        ParticleType<BlockParticleOption> blockType = (ParticleType<BlockParticleOption>) type;
        return new BlockParticleOption(blockType, state);
    }

    /**
     * Maps a texture id of the form namespace:block/name to the block namespace:name; for
     * "minecraft:block/ice" the "block/" prefix is stripped to "ice", giving the ice block's
     * default state. A blank or unparsable id, a path outside block/, a nested path, a .png suffix
     * or an unregistered block all yield cobblestone.
     */
    private static BlockState getBlockStateFromTexture(String textureId) {
        BlockState fallback = Blocks.COBBLESTONE.defaultBlockState();
        if (textureId == null || textureId.isBlank()) return fallback;
        ResourceLocation texture;
        try {
            texture = ResourceLocation.parse(textureId.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
        String path = texture.getPath();
        if (!path.startsWith("block/")) return fallback;
        String blockPath = path.substring("block/".length());
        if (blockPath.isBlank() || blockPath.contains("/") || blockPath.endsWith(".png")) return fallback;
        ResourceLocation blockId = ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), blockPath);
        return BuiltInRegistries.BLOCK.getOptional(blockId).map(block -> block.defaultBlockState()).orElse(fallback);
    }

    private static ParticleOptions getFallbackBlockParticle(String textureId) {
        return new BlockParticleOption(ParticleTypes.BLOCK, getBlockStateFromTexture(textureId));
    }

    /**
     * Null-tolerant comparison, needed because the cached texture id starts as null.
     */
    private static boolean equalsNullable(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
