/*
 * Server-side handlers freeze hostile non-boss Overworld mobs at or near the surface by day,
 * switching on NoAi and silence, and release them at night, underground, outside the Overworld,
 * when blacklisted or when provoked. All state sits in each mob's persistent data under namespaced
 * keys. The tick handler decides on a 40-tick cadence; damage, right-click and player touch go
 * through provoke, which unfreezes and stamps the time. Each change is sent to tracking players,
 * and onStartTracking covers players who begin tracking later.
 */
package com.beldabex.safe_dawn;

import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

@EventBusSubscriber(modid = SafeDawn.MOD_ID)
public class SafeDawnEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Flag read by isFrozen; a mob without this key reads as unfrozen, since a missing boolean
     * reads false.
     */
    private static final String FROZEN_TAG = SafeDawn.MOD_ID + ":is_frozen";
    private static final String PROVOKED_DAY_TAG = SafeDawn.MOD_ID + ":provoked_day";
    /**
     * Game time of the last provocation; its presence is what makes the tick check test the
     * re-freeze delay.
     */
    private static final String PROVOKED_TIME_TAG = SafeDawn.MOD_ID + ":provoked_time";
    private static final String LAST_CHECK_TAG = SafeDawn.MOD_ID + ":last_surface_check";
    /**
     * These keys hold the mob's own NoAi and silent flags from before freezing, so release
     * restores them instead of forcing both off.
     */
    private static final String WAS_NO_AI_TAG = SafeDawn.MOD_ID + ":was_no_ai";
    private static final String WAS_SILENT_TAG = SafeDawn.MOD_ID + ":was_silent";

    @SubscribeEvent
    public static void onLivingTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Mob mob)) return;

        Level level = mob.level();
        if (level.isClientSide()) return;

        // cadence: check only on the first tick and every 40 ticks (2 seconds) after that
        if (mob.tickCount != 0 && mob.tickCount % 40 != 0) return;

        if (!(mob instanceof Enemy)) return;
        if (mob.getType().is(Tags.EntityTypes.BOSSES)) return;
        // A mob that was frozen before it was blacklisted or left the overworld is released first.
        if (isBlacklisted(mob)) {
            unfreezeMob(mob, SafeDawnFrozenStatePayload.REASON_UNFREEZE, "Blacklisted");
            return;
        }
        if (level.dimension() != Level.OVERWORLD) {
            unfreezeMob(mob, SafeDawnFrozenStatePayload.REASON_UNFREEZE, "Left the Overworld");
            return;
        }

        // A local copy that the freeze and release branches below update, so the touch test
        // further on sees a mob frozen on this same check.
        boolean isFrozen = isFrozen(mob);
        long gameTime = level.getGameTime();
        // A day is 24000 ticks of the time of day, which sleeping moves on; day time 50000 falls in
        // day 2.
        long currentDay = level.getDayTime() / 24000L;

        // While the mob has a live target both stamps are refreshed on each check, so the delay
        // counts from the last check that saw a target: with 30 seconds, a last stamp at game time
        // 12000 keeps the mob provoked until 12600.
        boolean isEngaged = mob.getTarget() != null && mob.getTarget().isAlive();
        boolean isProvoked = false;

        if (isEngaged) {
            mob.getPersistentData().putLong(PROVOKED_TIME_TAG, gameTime);
            mob.getPersistentData().putLong(PROVOKED_DAY_TAG, currentDay);
            isProvoked = true;
        } else if (mob.getPersistentData().contains(PROVOKED_TIME_TAG)) {
            long provokedTime = mob.getPersistentData().getLong(PROVOKED_TIME_TAG);
            long provokedDay = mob.getPersistentData().getLong(PROVOKED_DAY_TAG);
            int delaySeconds = SafeDawnConfig.RE_FREEZE_DELAY_SECONDS.get();

            // At -1 the mob stays provoked for the rest of its provoke day and may refreeze once
            // the day number changes.
            if (delaySeconds < 0) {
                isProvoked = provokedDay == currentDay;
            } else {
                isProvoked = (gameTime - provokedTime) < (delaySeconds * 20L);
            }
        }

        if (level.isDay() && !isProvoked) {
            boolean performSurfaceCheck = false;

            if (SafeDawnConfig.CHECK_MODE.get() == SafeDawnConfig.CheckMode.ONCE_PER_DAY) {
                // check again on a new day, or whenever the mob is not frozen
                if (!mob.getPersistentData().contains(LAST_CHECK_TAG)
                        || mob.getPersistentData().getLong(LAST_CHECK_TAG) != currentDay
                        || !isFrozen) {
                    // The day stamp is written even when the test then finds the mob underground,
                    // and a frozen mob is not tested again until the day number changes, so in
                    // this mode it is not released for going underground before then.
                    performSurfaceCheck = true;
                    mob.getPersistentData().putLong(LAST_CHECK_TAG, currentDay);
                }
            } else {
                // staggered mode checks on every cadence tick
                performSurfaceCheck = true;
            }

            if (performSurfaceCheck) {
                BlockPos pos = mob.blockPosition();
                // The heightmap ignores leaves, so a mob under tree canopy still counts as on the
                // surface; with a heightmap Y of 70, a mob at Y 68 is on the surface and one at Y
                // 67 is not.
                int surfaceY = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).getY();
                // counts as on the surface up to two blocks below the heightmap
                boolean onSurface = pos.getY() >= surfaceY - 2;

                if (onSurface && !isFrozen) {
                    freezeMob(mob);
                    isFrozen = true;
                } else if (!onSurface && isFrozen) {
                    unfreezeMob(mob, SafeDawnFrozenStatePayload.REASON_UNFREEZE, "Moved Underground");
                    isFrozen = false;
                }
            }

            if (isFrozen) {
                // a player within half a block of the bounding box provokes the mob, unless a spectator
                boolean touched = level.getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(0.5)).stream()
                        .anyMatch(player -> !player.isSpectator());
                if (touched) {
                    // provoke releases and stamps the mob, so following checks treat it as
                    // provoked and keep it unfrozen for the re-freeze delay.
                    provoke(mob, "Touched by Player");
                }
            }
        } else if (isFrozen) {
            // night or still provoked: release the frozen mob
            if (isProvoked) {
                provoke(mob, "Provoked");
            } else {
                unfreezeMob(mob, SafeDawnFrozenStatePayload.REASON_UNFREEZE, "Sunset Reached");
            }
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // A player who starts tracking after the freeze missed the broadcast from freezeMob, so
        // the frozen state is resent to that player alone; unfrozen mobs send nothing.
        if (event.getTarget() instanceof Mob mob && event.getEntity() instanceof ServerPlayer player) {
            if (!isFrozen(mob)) return;
            PacketDistributor.sendToPlayer(
                    player,
                    new SafeDawnFrozenStatePayload(mob.getId(), true, SafeDawnFrozenStatePayload.REASON_FREEZE)
            );
        }
    }

    @SubscribeEvent
    public static void onMobAttacked(LivingIncomingDamageEvent event) {
        // Freezing damage to a frozen entity is cancelled and returns before the provoke step, so
        // it neither hurts nor releases it; this test reads the flag on any living entity, not
        // just Mob.
        if (event.getSource().is(DamageTypeTags.IS_FREEZING) && event.getEntity().getPersistentData().getBoolean(FROZEN_TAG)) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof Mob mob && isFrozen(mob)) {
            // Any other incoming damage to a frozen mob provokes it, whatever the source; the
            // damage itself is not cancelled.
            provoke(mob, "Attacked by " + event.getSource().getMsgId());
        }
    }

    @SubscribeEvent
    public static void onMobInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Mob mob && isFrozen(mob)) {
            provoke(mob, "Right-clicked by " + event.getEntity().getName().getString());
        }
    }

    /**
     * Matches in lower case: first the full id, then, when modded variants are excluded, the entry
     * path within the entity path or the simple names of the mob's class chain. Example: entry
     * minecraft:zombie matches somemod:zombie_knight by path and a mob whose class extends one
     * named Zombie. An empty list returns false at once.
     */
    private static boolean isBlacklisted(Mob mob) {
        List<? extends String> blacklist = SafeDawnConfig.ENTITY_BLACKLIST.get();
        if (blacklist.isEmpty()) return false;

        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        if (key == null) return false;

        String entityId = key.toString().toLowerCase();
        String entityPath = key.getPath().toLowerCase();
        boolean excludeModded = SafeDawnConfig.EXCLUDE_MODDED_VARIANTS.get();

        for (String entry : blacklist) {
            if (entry == null || entry.isBlank()) continue;
            ResourceLocation entryLoc = ResourceLocation.tryParse(entry.trim());
            if (entryLoc == null) continue;
            
            String entryId = entryLoc.toString().toLowerCase();
            String entryPath = entryLoc.getPath().toLowerCase();

            if (entityId.equals(entryId)) {
                return true;
            }

            if (excludeModded) {
                // variants match when the entry path appears in the entity path or in a mob class name
                if (entityPath.contains(entryPath)) {
                    return true;
                }
                
                Class<?> currentClass = mob.getClass();
                // The walk stops once the class is no longer Mob or a subclass, so Mob itself is
                // the last name compared.
                while (currentClass != null && Mob.class.isAssignableFrom(currentClass)) {
                    String className = currentClass.getSimpleName().toLowerCase();
                    if (className.contains(entryPath)) {
                        return true;
                    }
                    currentClass = currentClass.getSuperclass();
                }
            }
        }
        return false;
    }

    private static boolean isFrozen(Mob mob) {
        return mob.getPersistentData().getBoolean(FROZEN_TAG);
    }

    /**
     * unfreezeMob runs first and acts only if the mob was frozen, while the stamps are written
     * either way, so provoking an unfrozen mob still restarts the re-freeze delay.
     */
    private static void provoke(Mob mob, String reason) {
        Level level = mob.level();
        long gameTime = level.getGameTime();
        long currentDay = level.getDayTime() / 24000L;

        logDebug("Provoked {} at {} [Reason: {}]", mob.getName().getString(), mob.blockPosition(), reason);
        unfreezeMob(mob, SafeDawnFrozenStatePayload.REASON_PROVOKED, "Provoked");

        mob.getPersistentData().putLong(PROVOKED_DAY_TAG, currentDay);
        mob.getPersistentData().putLong(PROVOKED_TIME_TAG, gameTime);
    }

    private static void freezeMob(Mob mob) {
        // NoAi stops movement and targeting; the mob's own NoAi and silent flags are kept and put
        // back only in unfreezeMob.
        mob.getPersistentData().putBoolean(WAS_NO_AI_TAG, mob.isNoAi());
        mob.getPersistentData().putBoolean(WAS_SILENT_TAG, mob.isSilent());
        // The saved flags must be written before these setters; in the other order both would be
        // saved as true and the mob would stay AI-less and silent after release.
        mob.setNoAi(true);
        mob.setSilent(true);
        mob.getPersistentData().putBoolean(FROZEN_TAG, true);
        sendFrozenState(mob, true, SafeDawnFrozenStatePayload.REASON_FREEZE);
        logDebug("Froze AI and silenced {} at {}", mob.getName().getString(), mob.blockPosition());
    }

    /**
     * reason is the payload code sent to clients; logReason only feeds the debug log.
     */
    private static void unfreezeMob(Mob mob, int reason, String logReason) {
        // This guard keeps repeated calls from resending packets or restoring flags that were never
        // kept.
        if (!isFrozen(mob)) return;
        mob.setNoAi(mob.getPersistentData().getBoolean(WAS_NO_AI_TAG));
        mob.setSilent(mob.getPersistentData().getBoolean(WAS_SILENT_TAG));
        mob.getPersistentData().putBoolean(FROZEN_TAG, false);
        sendFrozenState(mob, false, reason);
        logDebug("Unfroze and unsilenced {} at {} [Reason: {}]", mob.getName().getString(), mob.blockPosition(), logReason);
    }

    /**
     * Reaches only players tracking the mob now; others get the frozen state from onStartTracking
     * when they begin tracking.
     */
    private static void sendFrozenState(Mob mob, boolean frozen, int reason) {
        PacketDistributor.sendToPlayersTrackingEntity(
                mob,
                new SafeDawnFrozenStatePayload(mob.getId(), frozen, reason)
        );
    }

    /**
     * Arguments fill SLF4J {} placeholders and are built by the caller even when logging is off.
     */
    private static void logDebug(String message, Object... args) {
        if (SafeDawnConfig.DEBUG_LOGGING.get()) {
            LOGGER.info("[Safe Dawn] " + message, args);
        }
    }
}
