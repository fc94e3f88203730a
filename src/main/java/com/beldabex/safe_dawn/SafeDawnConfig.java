/*
 * Builds two configuration specs from static blocks: a server spec whose values decide when
 * hostile mobs freeze and what releases them, and a client spec of overlay and particle settings.
 * Each block defines its values on its own builder and then builds it, and SafeDawn registers the
 * results as the SERVER and CLIENT configs. SafeDawnEvents reads the server values through get()
 * on each periodic mob check rather than copying them at startup.
 */
package com.beldabex.safe_dawn;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class SafeDawnConfig {

    /**
     * Static fields are initialised in text order, so this builder has to stay above the first
     * static block; placed below it, the block would call methods on null and the class would fail
     * to load.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.EnumValue<CheckMode> CHECK_MODE;
    public static final ModConfigSpec.BooleanValue DEBUG_LOGGING;
    public static final ModConfigSpec.IntValue RE_FREEZE_DELAY_SECONDS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENTITY_BLACKLIST;
    public static final ModConfigSpec.BooleanValue EXCLUDE_MODDED_VARIANTS;

    static {
        // Only the daytime branch of the tick check consults this mode; night release, blacklist
        // and dimension release, and provocation behave the same in both modes.
        CHECK_MODE = BUILDER.comment(
                "global mob checking mode",
                "STAGGERED_TICKS = check every 2 seconds (40 ticks)",
                "ONCE_PER_DAY = check once, at dawn"
        ).defineEnum("checkMode", CheckMode.STAGGERED_TICKS);

        // Gates every logDebug call in SafeDawnEvents; with it off, the freeze, unfreeze and
        // provoke messages are dropped.
        DEBUG_LOGGING = BUILDER
                .comment("enable debug messages")
                .define("debugLogging", false);

        // SafeDawnEvents multiplies this by 20 to get ticks: the default 30 gives 600 ticks and
        // the maximum 86400 gives 1,728,000. At 0 the test of elapsed ticks below 0 never holds,
        // and at -1 the test compares day numbers instead of elapsed time.
        RE_FREEZE_DELAY_SECONDS = BUILDER.comment(
                "seconds before a provoked mob refreezes",
                "-1 = Disable re-freezing until next dawn",
                "0 = Re-freeze on the next check"
        ).defineInRange("reFreezeDelaySeconds", 30, -1, 86400);

        // The predicate only checks that each element is a String; isBlacklisted later trims
        // entries, skips blank or unparsable ones and compares in lower case.
        ENTITY_BLACKLIST = BUILDER.comment(
                "list of mobs that should NEVER freeze",
                "example: [\"minecraft:enderman\", \"minecraft:creeper\"]"
        ).defineList("entityBlacklist", List.of("minecraft:enderman"), o -> o instanceof String);

        // When true, an entry also matches any entity whose registry path contains the entry's
        // path, or whose class or a Mob superclass has a simple name containing it; with the
        // default list, an entity id of somemod:frost_enderman would match.
        EXCLUDE_MODDED_VARIANTS = BUILDER
                .comment("attempt to automatically exclude blacklisted mob modded variants")
                .define("excludeModdedVariants", true);

        // All server values must be defined before this call, since SPEC is built from what the
        // builder holds at this point.
        SPEC = BUILDER.build();
    }

    /**
     * Declared between the two static blocks so it is initialised before the client block uses it;
     * the server block never touches it.
     */
    public static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec CLIENT_SPEC;
    /**
     * Overlay settings: a texture id string, an opacity limited to 0 through 1 with 0.65 by
     * default, and a scale limited to 1 through 32 with 4 by default.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_FROZEN_OVERLAY;
    public static final ModConfigSpec.ConfigValue<String> FROZEN_OVERLAY_TEXTURE;
    public static final ModConfigSpec.DoubleValue FROZEN_OVERLAY_ALPHA;
    public static final ModConfigSpec.DoubleValue FROZEN_OVERLAY_SCALE;

    /**
     * A rate of 0.2 per second averages one particle every 5 seconds; the 0.01 minimum is one per
     * 100 seconds.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_AMBIENT_PARTICLES;
    public static final ModConfigSpec.ConfigValue<String> AMBIENT_PARTICLE;
    public static final ModConfigSpec.DoubleValue AMBIENT_PARTICLES_PER_SECOND;
    public static final ModConfigSpec.DoubleValue AMBIENT_PARTICLE_VELOCITY_Y;
    public static final ModConfigSpec.DoubleValue AMBIENT_PARTICLE_SCALE;

    /**
     * The freeze, provoked and unfreeze groups share one shape: a toggle, a particle id string, a
     * count from 1 to 100, a vertical velocity from -10 to 10, a spread from 0 to 10 and a scale
     * from 0.1 to 10. Their names match the three reason codes of SafeDawnFrozenStatePayload.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_FREEZE_BURST;
    public static final ModConfigSpec.ConfigValue<String> FREEZE_BURST_PARTICLE;
    public static final ModConfigSpec.IntValue FREEZE_BURST_COUNT;
    public static final ModConfigSpec.DoubleValue FREEZE_BURST_VELOCITY_Y;
    public static final ModConfigSpec.DoubleValue FREEZE_BURST_SPREAD;
    public static final ModConfigSpec.DoubleValue FREEZE_BURST_SCALE;

    public static final ModConfigSpec.BooleanValue ENABLE_PROVOKED_BURST;
    public static final ModConfigSpec.ConfigValue<String> PROVOKED_BURST_PARTICLE;
    public static final ModConfigSpec.IntValue PROVOKED_BURST_COUNT;
    public static final ModConfigSpec.DoubleValue PROVOKED_BURST_VELOCITY_Y;
    public static final ModConfigSpec.DoubleValue PROVOKED_BURST_SPREAD;
    public static final ModConfigSpec.DoubleValue PROVOKED_BURST_SCALE;

    public static final ModConfigSpec.BooleanValue ENABLE_UNFREEZE_BURST;
    public static final ModConfigSpec.ConfigValue<String> UNFREEZE_BURST_PARTICLE;
    public static final ModConfigSpec.IntValue UNFREEZE_BURST_COUNT;
    public static final ModConfigSpec.DoubleValue UNFREEZE_BURST_VELOCITY_Y;
    public static final ModConfigSpec.DoubleValue UNFREEZE_BURST_SPREAD;
    public static final ModConfigSpec.DoubleValue UNFREEZE_BURST_SCALE;

    static {
        ENABLE_FROZEN_OVERLAY = CLIENT_BUILDER
                .comment("enable overlay texture on frozen mobs", "requires a client restart after changing")
                .define("enableFrozenOverlay", true);

        FROZEN_OVERLAY_TEXTURE = CLIENT_BUILDER.comment(
                "overlay texture path",
                "Examples: minecraft:block/cobblestone, minecraft:block/stone, minecraft:block/deepslate"
        ).define("frozenOverlayTexture", "minecraft:block/cobblestone");

        FROZEN_OVERLAY_ALPHA = CLIENT_BUILDER
                .comment("overlay texture opacity")
                .defineInRange("frozenOverlayAlpha", 0.65D, 0.0D, 1.0D);

        FROZEN_OVERLAY_SCALE = CLIENT_BUILDER
                .comment("overlay texture resolution scale")
                .defineInRange("frozenOverlayScale", 4.0D, 1.0D, 32.0D);

        ENABLE_AMBIENT_PARTICLES = CLIENT_BUILDER
                .comment("enable the ambient particles around frozen mobs")
                .define("enableAmbientParticles", true);

        AMBIENT_PARTICLE = CLIENT_BUILDER
                .comment("ambient particle path")
                .define("ambientParticle", "minecraft:block");

        AMBIENT_PARTICLES_PER_SECOND = CLIENT_BUILDER
                .comment("ambient particles per second per frozen mob")
                .defineInRange("ambientParticlesPerSecond", 0.2D, 0.01D, 100.0D);

        AMBIENT_PARTICLE_VELOCITY_Y = CLIENT_BUILDER
                .comment("ambient particle upward velocity")
                .defineInRange("ambientParticleVelocityY", 0.002D, -10.0D, 10.0D);

        AMBIENT_PARTICLE_SCALE = CLIENT_BUILDER
                .comment("ambient particle size multiplier")
                .defineInRange("ambientParticleScale", 1.0D, 0.1D, 10.0D);

        ENABLE_FREEZE_BURST = CLIENT_BUILDER
                .comment("freeze particle effect")
                .define("enableFreezeBurst", true);

        FREEZE_BURST_PARTICLE = CLIENT_BUILDER
                .comment("freeze particle path")
                .define("freezeBurstParticle", "minecraft:snowflake");

        FREEZE_BURST_COUNT = CLIENT_BUILDER
                .comment("freeze particle count")
                .defineInRange("freezeBurstCount", 8, 1, 100);

        FREEZE_BURST_VELOCITY_Y = CLIENT_BUILDER
                .comment("freeze particle velocity")
                .defineInRange("freezeBurstVelocityY", 0.04D, -10.0D, 10.0D);

        FREEZE_BURST_SPREAD = CLIENT_BUILDER
                .comment("freeze particle spread")
                .defineInRange("freezeBurstSpread", 0.12D, 0.0D, 10.0D);

        FREEZE_BURST_SCALE = CLIENT_BUILDER
                .comment("freeze particle scale")
                .defineInRange("freezeBurstScale", 1.0D, 0.1D, 10.0D);

        ENABLE_PROVOKED_BURST = CLIENT_BUILDER
                .comment("provoked particle effect")
                .define("enableProvokedBurst", true);

        PROVOKED_BURST_PARTICLE = CLIENT_BUILDER
                .comment("provoked particle path")
                .define("provokedBurstParticle", "minecraft:angry_villager");

        PROVOKED_BURST_COUNT = CLIENT_BUILDER
                .comment("provoked particle count")
                .defineInRange("provokedBurstCount", 6, 1, 100);

        PROVOKED_BURST_VELOCITY_Y = CLIENT_BUILDER
                .comment("provoked particle velocity")
                .defineInRange("provokedBurstVelocityY", 0.03D, -10.0D, 10.0D);

        PROVOKED_BURST_SPREAD = CLIENT_BUILDER
                .comment("provoked particle spread")
                .defineInRange("provokedBurstSpread", 0.16D, 0.0D, 10.0D);

        PROVOKED_BURST_SCALE = CLIENT_BUILDER
                .comment("provoked particle scale")
                .defineInRange("provokedBurstScale", 1.0D, 0.1D, 10.0D);

        ENABLE_UNFREEZE_BURST = CLIENT_BUILDER
                .comment("unfreeze particle effect")
                .define("enableUnfreezeBurst", true);

        UNFREEZE_BURST_PARTICLE = CLIENT_BUILDER
                .comment("unfreeze particle path")
                .define("unfreezeBurstParticle", "minecraft:flame");

        UNFREEZE_BURST_COUNT = CLIENT_BUILDER
                .comment("unfreeze particle count")
                .defineInRange("unfreezeBurstCount", 8, 1, 100);

        UNFREEZE_BURST_VELOCITY_Y = CLIENT_BUILDER
                .comment("unfreeze particle velocity")
                .defineInRange("unfreezeBurstVelocityY", 0.025D, -10.0D, 10.0D);

        UNFREEZE_BURST_SPREAD = CLIENT_BUILDER
                .comment("unfreeze particle spread")
                .defineInRange("unfreezeBurstSpread", 0.14D, 0.0D, 10.0D);

        UNFREEZE_BURST_SCALE = CLIENT_BUILDER
                .comment("unfreeze particle scale")
                .defineInRange("unfreezeBurstScale", 1.0D, 0.1D, 10.0D);

        // Built only after every client value is defined; SafeDawn registers it as the CLIENT
        // config.
        CLIENT_SPEC = CLIENT_BUILDER.build();
    }

    /**
     * Chooses how the daytime surface test runs: STAGGERED_TICKS tests on every 40-tick check,
     * while ONCE_PER_DAY tests a frozen mob once per day number but still tests an unfrozen mob on
     * every check.
     */
    public enum CheckMode {
        STAGGERED_TICKS,
        ONCE_PER_DAY
    }
}
