// Stand-in for Minecraft 1.21.1's net.minecraft.resources.ResourceKey: the key of a registered thing, such as a level.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
