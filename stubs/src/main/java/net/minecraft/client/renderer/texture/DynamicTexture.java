// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.DynamicTexture: a texture made from an image
// in memory; nothing is uploaded to a GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void close() {
        pixels.close();
    }
}
