// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LivingEntity: an entity that lives and can be hurt.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
