/*
 * Checks the server rules for freezing mobs: which mobs freeze, when and where, what provokes a
 * frozen mob awake, when it freezes again, and what is logged. Mobs are placed at or under
 * Game.SURFACE_Y, and game.tick advances game and day time by one per tick. The checks read the
 * NoAi and silent flags, persistent data, the client's frozen flag and particle counts. A release
 * shows 8 flames and a provoke shows 6 angry-villager particles.
 */
package com.beldabex.safe_dawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ServerRulesTest extends ModTest {
    /** A mob from another mod, whose class name holds "husk" but whose id does not. */
    static class GlacierHusk extends Monster {
        GlacierHusk(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Registered once when the class loads; its id othermod:ice_walker holds neither zomb nor
     * husk, so only the class name GlacierHusk can match a husk entry.
     */
    static final EntityType<GlacierHusk> ICE_WALKER = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("othermod", "ice_walker"), new EntityType<>(GlacierHusk::new, 0.6F, 1.95F, Set.of()));

    final DamageSource playerAttack = new DamageSource("player");

    @Test
    void freezesAnEnemyOnTheSurfaceByDay() {
        Mob zombie = zombie(0, SURFACE);
        // One tick is enough, since a check runs on the very first tick.
        game.tick();
        assertTrue(zombie.isNoAi());
        assertTrue(zombie.isSilent());
        assertTrue(zombie.getPersistentData().getBoolean("safe_dawn:is_frozen"));
        assertTrue(frozenOnClient(zombie));
    }

    @Test
    void checksEveryFortyTicksAndUpToTwoBlocksUnderTheSurface() {
        Mob twoUnder = zombie(0, SURFACE - 2);
        Mob threeUnder = zombie(5, SURFACE - 3);
        game.tick();
        assertTrue(twoUnder.isNoAi());
        // Two blocks down is still close enough to freeze, but three is not.
        assertFalse(threeUnder.isNoAi());
        game.move(threeUnder, 5, SURFACE, 0);
        // Moved to the surface after the first check, it stays awake for 39 ticks and freezes on
        // the 40th, at the next check.
        game.tick(39);
        assertFalse(threeUnder.isNoAi());
        game.tick();
        assertTrue(threeUnder.isNoAi());
    }

    @Test
    void releasesUndergroundByDayAndEveryMobAtNight() {
        Mob zombie = zombie(0, SURFACE);
        Mob digger = zombie(5, SURFACE);
        Mob statue = zombie(10, SURFACE);
        // Already NoAi and silent before any freeze, so a release must give these flags back
        // rather than clear them.
        statue.setNoAi(true);
        statue.setSilent(true);
        game.tick();
        // Three blocks down, past the two-block allowance, so the next check releases it while it
        // is still day.
        game.move(digger, 5, SURFACE - 3, 0);
        game.tick(40);
        assertFalse(digger.isNoAi());
        assertFalse(frozenOnClient(digger));
        assertTrue(zombie.isNoAi());
        // The only release so far is the digger's, which gives 8 flames.
        assertEquals(8, count(ParticleTypes.FLAME));
        // Day time 13000 is treated as sunset, so the next check releases every mob still frozen.
        game.server.setDayTime(13000);
        game.tick(40);
        assertFalse(zombie.isNoAi());
        assertFalse(zombie.isSilent());
        // 16 more flames, 8 each for the zombie and the statue.
        assertEquals(24, count(ParticleTypes.FLAME));
        assertTrue(statue.isNoAi() && statue.isSilent(), "the flags it had before it was frozen");
    }

    @Test
    void damageRightClickAndTouchProvoke() {
        Mob hit = zombie(0, SURFACE);
        Mob clicked = zombie(10, SURFACE);
        Mob touched = zombie(20, SURFACE);
        game.tick();
        game.hurt(hit, playerAttack);
        game.rightClick(clicked);
        // At 1.2 blocks from the touched zombie the player is not touching it, so it stays frozen.
        game.move(game.player, 21.2, SURFACE, 0);
        game.tick(40);
        assertTrue(touched.isNoAi());
        // At 0.8 blocks away it counts as a touch and provokes the zombie at the next check.
        game.move(game.player, 20.8, SURFACE, 0);
        game.tick(40);
        for (Mob mob : List.of(hit, clicked, touched)) {
            assertFalse(mob.isNoAi());
            assertFalse(frozenOnClient(mob));
        }
        // 3 provoked mobs at 6 angry-villager particles each.
        assertEquals(18, count(ParticleTypes.ANGRY_VILLAGER));
        // The hit came after one tick, so game time 1 is stored as the provoke time.
        assertEquals(1L, hit.getPersistentData().getLong("safe_dawn:provoked_time"));
        assertTrue(hit.getPersistentData().contains("safe_dawn:provoked_day"));
    }

    @Test
    void refreezesOnTheFirstCheckAfterTheDelayOrOnTheNextDay() {
        set(SafeDawnConfig.RE_FREEZE_DELAY_SECONDS, 2);
        Mob hit = zombie(0, SURFACE);
        Mob touched = zombie(20, SURFACE);
        game.tick();
        game.hurt(hit, playerAttack);
        game.move(game.player, 20.8, SURFACE, 0);
        // The hit was at game time 1 and the next check is at 40, so 39 ticks, short of the
        // 2-second delay of 40 ticks; that check also provokes the touched zombie.
        game.tick(40);
        assertFalse(hit.isNoAi(), "39 ticks after it was provoked");
        // Moving the player far away ends the touch, so the touched zombie can freeze again.
        game.move(game.player, 0, SURFACE, 100);
        game.tick(40);
        assertTrue(hit.isNoAi());
        // Touched at the check at 40 and frozen again at the check at 80, so exactly 40 ticks is
        // enough.
        assertTrue(touched.isNoAi(), "40 ticks after it was provoked");

        set(SafeDawnConfig.RE_FREEZE_DELAY_SECONDS, -1);
        // With a delay of -1, a provoked mob stays awake for the rest of the day: 12000 is still
        // day 0, and 24000 starts day 1, when it freezes again.
        game.hurt(hit, playerAttack);
        game.server.setDayTime(12000);
        game.tick(40);
        assertFalse(hit.isNoAi());
        game.server.setDayTime(24000);
        game.tick(40);
        assertTrue(hit.isNoAi());
    }

    @Test
    void aLiveTargetKeepsTheMobAwake() {
        set(SafeDawnConfig.RE_FREEZE_DELAY_SECONDS, 0);
        Mob zombie = zombie(0, SURFACE);
        game.tick();
        // A target given while frozen keeps the zombie awake through the checks, even with no
        // delay before freezing again.
        zombie.setTarget(game.player);
        game.tick(80);
        assertFalse(zombie.isNoAi());
        // Once the target is discarded, the next check freezes the zombie again.
        game.player.discard();
        game.tick(40);
        assertTrue(zombie.isNoAi());
    }

    @Test
    void freezingDamageToAFrozenMobIsCancelledAndProvokesNothing() {
        DamageSource freezing = new DamageSource("freeze", DamageTypeTags.IS_FREEZING);
        Mob zombie = zombie(0, SURFACE);
        Mob awake = zombie(5, SURFACE - 10);
        game.tick();
        // Freezing damage to a frozen mob is cancelled, leaves it frozen and stores no provoke
        // time.
        assertTrue(game.hurt(zombie, freezing).isCanceled());
        assertTrue(zombie.isNoAi());
        assertFalse(zombie.getPersistentData().contains("safe_dawn:provoked_time"));
        // The same damage to an awake mob is not cancelled, and neither is a player's attack on
        // the frozen one.
        assertFalse(game.hurt(awake, freezing).isCanceled());
        assertFalse(game.hurt(zombie, playerAttack).isCanceled());
    }

    @Test
    void bossesOtherDimensionsAndBlacklistedMobsStayAwake() {
        // Under the default config the wither and the enderman are not frozen.
        Mob wither = game.spawn(EntityType.WITHER, 0, SURFACE, 0, true);
        Mob enderman = game.spawn(EntityType.ENDERMAN, 5, SURFACE, 0, true);
        game.tick();
        assertFalse(wither.isNoAi());
        assertFalse(enderman.isNoAi());
        // A second game in the Nether, where the zombie is not frozen.
        Game nether = new Game(Level.NETHER);
        Mob zombie = nether.spawn(EntityType.ZOMBIE, 0, SURFACE, 0, true);
        nether.tick();
        assertFalse(zombie.isNoAi());
    }

    @Test
    void blacklistMatchesTheIdAndWithModdedVariantsAPathOrClassNamePart() {
        set(SafeDawnConfig.ENTITY_BLACKLIST, List.of(" ", "Not An Id!", "zomb", "husk", "minecraft:creeper"));
        Mob zombie = zombie(0, SURFACE);
        Mob husk = game.spawn(ICE_WALKER, 5, SURFACE, 0, true);
        Mob creeper = game.spawn(EntityType.CREEPER, 10, SURFACE, 0, true);
        Mob skeleton = game.spawn(EntityType.SKELETON, 15, SURFACE, 0, true);
        game.tick();
        // Here zomb matches within minecraft:zombie, husk matches the class name GlacierHusk
        // whatever the letter case, and the creeper entry matches its full id.
        assertFalse(zombie.isNoAi());
        assertFalse(husk.isNoAi());
        assertFalse(creeper.isNoAi());
        assertTrue(skeleton.isNoAi(), "blank and unparseable entries are skipped");

        set(SafeDawnConfig.EXCLUDE_MODDED_VARIANTS, false);
        // With modded variants no longer excluded, the partial entries stop matching, and only the
        // full id keeps the creeper awake.
        game.tick(40);
        assertTrue(zombie.isNoAi());
        assertTrue(husk.isNoAi());
        assertFalse(creeper.isNoAi());
    }

    @Test
    void oncePerDaySkipsAFrozenMobUntilTheNextDayButNotAnAwakeOne() {
        set(SafeDawnConfig.CHECK_MODE, SafeDawnConfig.CheckMode.ONCE_PER_DAY);
        Mob zombie = zombie(0, SURFACE);
        game.tick();
        // Once moved underground, the already frozen zombie is not checked again that day in
        // once-per-day mode.
        game.move(zombie, 0, SURFACE - 10, 0);
        game.tick(40);
        assertTrue(zombie.isNoAi());
        set(SafeDawnConfig.CHECK_MODE, SafeDawnConfig.CheckMode.STAGGERED_TICKS);
        // Staggered checks see it underground and release it.
        game.tick(40);
        assertFalse(zombie.isNoAi());
        set(SafeDawnConfig.CHECK_MODE, SafeDawnConfig.CheckMode.ONCE_PER_DAY);
        game.move(zombie, 0, SURFACE, 0);
        // An awake mob is still checked in once-per-day mode, so it freezes at the surface.
        game.tick(40);
        assertTrue(zombie.isNoAi());
    }

    @Test
    void debugLoggingLogsFreezingProvokingAndRelease() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Sends standard error, where the log lines are expected, to a buffer; the finally block
        // puts it back.
        System.setErr(new PrintStream(log, true));
        try {
            // This zombie freezes before debug logging is on, so its freeze must not be logged.
            zombie(5, SURFACE);
            game.tick();
            set(SafeDawnConfig.DEBUG_LOGGING, true);
            Mob zombie = zombie(0, SURFACE);
            game.tick();
            game.hurt(zombie, playerAttack);
            game.server.setDayTime(13000);
            game.tick(40);
        } finally {
            System.setErr(err);
        }
        String text = log.toString();
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one counts the
        // matches: exactly one freeze line, for the second zombie.
        assertEquals(1, text.split("\\[Safe Dawn] Froze AI and silenced zombie", -1).length - 1);
        assertTrue(text.contains("[Safe Dawn] Provoked zombie at BlockPos[x=0, y=64, z=0] [Reason: Attacked by player]"));
        // The zombie at x=5 stayed frozen and is released at sunset, while the one at x=0 was
        // provoked and already awake.
        assertTrue(text.contains("[Safe Dawn] Unfroze and unsilenced zombie at BlockPos[x=5, y=64, z=0] [Reason: Sunset Reached]"));
    }
}
