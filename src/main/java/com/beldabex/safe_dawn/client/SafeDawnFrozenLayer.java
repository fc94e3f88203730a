/*
 * Render layer that repaints a frozen mob's model with a translucent copy of a configured texture,
 * tiled to change the density of its pattern. render draws only for mobs that SafeDawnClientEvents
 * reports as frozen. The texture is read from resources, tiled into a new image and registered
 * under one fixed generated location. The resulting RenderType lives in static fields shared by
 * every layer instance and is rebuilt only when the texture id or tile count changes.
 */
package com.beldabex.safe_dawn.client;

import com.beldabex.safe_dawn.SafeDawn;
import com.beldabex.safe_dawn.SafeDawnConfig;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class SafeDawnFrozenLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {
    private static final String GENERATED_NAMESPACE = SafeDawn.MOD_ID;
    private static final ResourceLocation GENERATED_TEXTURE_LOCATION = ResourceLocation.fromNamespaceAndPath(
        GENERATED_NAMESPACE,
        "frozen_overlay"
    );

    /**
     * Key of the cached render type; cachedTileCount starts at -1, which the clamped tile count
     * can never equal, so the first call always builds.
     */
    private static String cachedSourceString;
    private static int cachedTileCount = -1;
    /**
     * The texture currently registered under GENERATED_TEXTURE_LOCATION, kept so it can be
     * released before a replacement is registered there.
     */
    private static DynamicTexture cachedDynamicTexture;
    private static RenderType cachedRenderType;

    public SafeDawnFrozenLayer(RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, LivingEntity entity, float limbAngle, float limbDistance, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The layer is attached to every living renderer, so non-Mob entities and unfrozen mobs
        // are skipped on each frame.
        if (!(entity instanceof Mob mob)) return;
        if (!SafeDawnClientEvents.isFrozen(mob)) return;
        RenderType renderType = getCachedRenderType();
        if (renderType == null) return;
        
        float alpha = SafeDawnConfig.FROZEN_OVERLAY_ALPHA.get().floatValue();
        if (alpha <= 0.0f) return;
        
        // Alpha becomes the top byte of an ARGB tint with white RGB: an alpha of 0.5 rounds 127.5
        // to 128, giving 0x80FFFFFF.
        int alphaByte = Math.round(alpha * 255.0f);
        int color = (alphaByte << 24) | 0xFFFFFF;
        VertexConsumer consumer = buffer.getBuffer(renderType);
        // Re-renders the parent model's geometry with the overlay render type, using the same pose
        // and light so that it lies over the normal skin.
        this.getParentModel().renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, color);
    }

    private static RenderType getCachedRenderType() {
        String sourceString = SafeDawnConfig.FROZEN_OVERLAY_TEXTURE.get();
        if (sourceString == null || sourceString.isBlank()) return null;
        sourceString = sourceString.trim();
        // Scale is rounded to a whole tile count with a floor of 1: 2.4 gives 2, and 0.3 gives 0,
        // which is raised to 1.
        int tileCount = Math.max(1, Math.round(SafeDawnConfig.FROZEN_OVERLAY_SCALE.get().floatValue()));
        
        if (sourceString.equals(cachedSourceString) && tileCount == cachedTileCount) {
            return cachedRenderType;
        }
        
        ResourceLocation generated = buildTiledTexture(sourceString, tileCount);
        // A failed build is cached under the same key, so a bad texture id is not reloaded every
        // frame; it is retried only after the id or the tile count changes.
        if (generated == null) {
            cachedSourceString = sourceString;
            cachedTileCount = tileCount;
            cachedDynamicTexture = null;
            cachedRenderType = null;
            return null;
        }
        
        cachedSourceString = sourceString;
        cachedTileCount = tileCount;
        cachedRenderType = RenderType.entityTranslucent(generated);
        return cachedRenderType;
    }

    private static ResourceLocation buildTiledTexture(String sourceString, int tileCount) {
        ResourceLocation source;
        try {
            source = ResourceLocation.parse(sourceString);
        } catch (RuntimeException exception) {
            return null;
        }
        
        NativeImage sourceImage = loadTexture(source);
        if (sourceImage == null) return null;
        
        NativeImage tiledImage = null;
        try {
            tiledImage = tileImage(sourceImage, tileCount);
            Minecraft minecraft = Minecraft.getInstance();
            TextureManager textureManager = minecraft.getTextureManager();
            
            // Every generated texture uses the same fixed location, so the previous one is
            // released before the new one is registered.
            if (cachedDynamicTexture != null) {
                textureManager.release(GENERATED_TEXTURE_LOCATION);
                cachedDynamicTexture = null;
            }
            
            DynamicTexture dynamicTexture = new DynamicTexture(tiledImage);
            textureManager.register(GENERATED_TEXTURE_LOCATION, dynamicTexture);
            cachedDynamicTexture = dynamicTexture;
            // Ownership of the image passed to the dynamic texture
            tiledImage = null;
            return GENERATED_TEXTURE_LOCATION;
        } catch (RuntimeException exception) {
            return null;
        } finally {
            sourceImage.close();
            if (tiledImage != null) tiledImage.close();
        }
    }

    /**
     * Returns null when the resource is missing or cannot be decoded as an image.
     */
    private static NativeImage loadTexture(ResourceLocation location) {
        ResourceLocation textureLocation = toTextureLocation(location);
        Minecraft minecraft = Minecraft.getInstance();
        try {
            Resource resource = minecraft.getResourceManager().getResourceOrThrow(textureLocation);
            try (InputStream input = resource.open()) {
                return NativeImage.read(input);
            }
        } catch (IOException | RuntimeException exception) {
            return null;
        }
    }

    /**
     * Accepts short ids as well as full paths: "minecraft:block/ice" becomes
     * "minecraft:textures/block/ice.png", while an id already starting with textures/ and ending
     * in .png is kept as it is.
     */
    private static ResourceLocation toTextureLocation(ResourceLocation location) {
        String path = location.getPath();
        if (!path.startsWith("textures/")) path = "textures/" + path;
        if (!path.endsWith(".png")) path = path + ".png";
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), path);
    }

    /**
     * Copies the source pixel by pixel into a tileCount by tileCount grid; a 16 by 16 texture with
     * tileCount 3 gives a 48 by 48 image.
     */
    private static NativeImage tileImage(NativeImage source, int tileCount) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        NativeImage output = new NativeImage(sourceWidth * tileCount, sourceHeight * tileCount, true);
        
        for (int tileX = 0; tileX < tileCount; tileX++) {
            for (int tileY = 0; tileY < tileCount; tileY++) {
                int offsetX = tileX * sourceWidth;
                int offsetY = tileY * sourceHeight;
                for (int x = 0; x < sourceWidth; x++) {
                    for (int y = 0; y < sourceHeight; y++) {
                        output.setPixelRGBA(offsetX + x, offsetY + y, source.getPixelRGBA(x, y));
                    }
                }
            }
        }
        return output;
    }
}
