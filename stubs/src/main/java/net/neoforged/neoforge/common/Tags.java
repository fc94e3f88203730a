// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.Tags: the common entity type tag the mod reads.
package net.neoforged.neoforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class Tags {
    public static class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = new TagKey<>(ResourceLocation.fromNamespaceAndPath("c", "bosses"));
    }
}
