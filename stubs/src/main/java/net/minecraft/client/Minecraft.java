// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: the client, with its level, particle engine,
// texture manager and resource manager, which reads assets/<namespace>/<path> from the class path.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.net.URL;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final TextureManager textureManager = new TextureManager();
    /**
     * Public and reassignable here, while the game's resource manager is private, final and fed by
     * resource packs.
     */
    public ResourceManager resourceManager = location -> {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        if (url == null) throw new FileNotFoundException(location.toString());
        return new Resource(url);
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
