// Stand-in for Minecraft 1.21.1's net.minecraft.tags.DamageTypeTags: the damage tag the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

public class DamageTypeTags {
    public static final TagKey<DamageSource> IS_FREEZING = new TagKey<>(ResourceLocation.parse("is_freezing"));
}
