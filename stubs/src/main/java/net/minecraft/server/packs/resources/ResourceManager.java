// Stand-in for Minecraft 1.21.1's net.minecraft.server.packs.resources.ResourceManager: finds a resource by location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Resource getResourceOrThrow(ResourceLocation location) throws FileNotFoundException;
}
