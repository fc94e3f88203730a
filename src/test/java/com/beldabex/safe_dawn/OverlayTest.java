/*
 * Checks the frozen overlay on the client. A frozen mob is drawn a second time with a translucent
 * render type over a tiled copy of the configured texture. The layer is added to living renderers
 * only while enabled, and a texture that fails to load is not tried again until a config value
 * changes. Game.draw records each vertex's colour under its render type.
 */
package com.beldabex.safe_dawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldabex.safe_dawn.client.SafeDawnFrozenLayer;
import com.mojang.blaze3d.platform.NativeImage;

import host.Game;
import host.ModLoader;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class OverlayTest extends ModTest {
    /**
     * The render type the overlay is expected to use; its texture location,
     * safe_dawn:frozen_overlay, is where the tiled image is looked up below.
     */
    static final RenderType OVERLAY = RenderType.entityTranslucent(ResourceLocation.fromNamespaceAndPath("safe_dawn", "frozen_overlay"));

    @Test
    void aFrozenMobIsDrawnAgainWithTheTiledOverlayAtTheConfiguredAlpha() throws IOException {
        set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "safe_dawn:test_pattern");
        set(SafeDawnConfig.FROZEN_OVERLAY_SCALE, 2.6);
        set(SafeDawnConfig.FROZEN_OVERLAY_ALPHA, 0.5);
        Mob zombie = zombie(0, SURFACE);
        Mob awake = zombie(5, SURFACE - 10);
        game.tick();
        Game.Drawn drawn = game.draw(zombie);
        // Four vertices in white, with alpha 0.5 showing as the top byte 0x80.
        assertEquals(Collections.nCopies(4, 0x80FFFFFF), drawn.colours.get(OVERLAY));
        NativeImage tiled = Minecraft.getInstance().getTextureManager().getTexture(OVERLAY.texture()).getPixels();
        NativeImage source = NativeImage.read(getClass().getResourceAsStream("/assets/safe_dawn/textures/test_pattern.png"));
        // At scale 2.6 the tiled image is 6 by 6 pixels.
        assertEquals(6, tiled.getWidth());
        assertEquals(6, tiled.getHeight());
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                // Each pixel must equal the source pixel at x mod 2, y mod 2, so the pattern
                // repeats whole across the image.
                assertEquals(source.getPixelRGBA(x % 2, y % 2), tiled.getPixelRGBA(x, y));
            }
        }
        // The awake mob is drawn with its own render type only and gets no overlay.
        assertEquals(1, game.draw(awake).colours.size());
    }

    @Test
    void theLayerIsAddedToEveryLivingRendererOnlyWhenEnabled() {
        for (EntityRenderer<?> renderer : ModLoader.addLayers().values()) {
            assertTrue(((LivingEntityRenderer<?, ?>) renderer).layers.get(0) instanceof SafeDawnFrozenLayer);
        }
        set(SafeDawnConfig.ENABLE_FROZEN_OVERLAY, false);
        // Added again after the setting is turned off, and this time no layer is present.
        for (EntityRenderer<?> renderer : ModLoader.addLayers().values()) {
            assertTrue(((LivingEntityRenderer<?, ?>) renderer).layers.isEmpty());
        }
    }

    @Test
    void aBadTextureDrawsNothingAndIsNotLoadedAgainUntilTheConfigChanges() {
        Minecraft minecraft = Minecraft.getInstance();
        ResourceManager resources = minecraft.resourceManager;
        AtomicInteger loads = new AtomicInteger();
        // Counts each resource lookup while still passing it on to the real manager.
        minecraft.resourceManager = location -> {
            loads.incrementAndGet();
            return resources.getResourceOrThrow(location);
        };
        try {
            set(SafeDawnConfig.FROZEN_OVERLAY_TEXTURE, "minecraft:block/no_such_texture");
            Mob zombie = zombie(0, SURFACE);
            game.tick();
            // A missing texture leaves only the mob's own render type drawn.
            assertEquals(1, game.draw(zombie).colours.size());
            game.draw(zombie);
            // The second draw does not try the texture again, so there is still one load.
            assertEquals(1, loads.get());
            set(SafeDawnConfig.FROZEN_OVERLAY_SCALE, 2.0);
            game.draw(zombie);
            // Changing the overlay scale lets the texture be tried once more.
            assertEquals(2, loads.get());
        } finally {
            // Put back because every test shares the Minecraft instance.
            minecraft.resourceManager = resources;
        }
    }
}
