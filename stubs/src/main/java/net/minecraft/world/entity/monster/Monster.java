// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.Monster: a plain hostile mob, which the host
// spawns for every hostile entity type.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }
}
