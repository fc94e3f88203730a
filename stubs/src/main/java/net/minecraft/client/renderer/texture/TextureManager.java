// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.TextureManager: textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();

    public void register(ResourceLocation path, DynamicTexture texture) {
        byPath.put(path, texture);
    }

    public void release(ResourceLocation path) {
        DynamicTexture texture = byPath.remove(path);
        if (texture != null) texture.close();
    }

    /**
     * Null when unregistered, where the game loads one from resources.
     */
    public DynamicTexture getTexture(ResourceLocation path) {
        return byPath.get(path);
    }
}
