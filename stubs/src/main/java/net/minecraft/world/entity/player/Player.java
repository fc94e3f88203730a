// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player: a named player in a level.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** The stand-in has no game modes: every player plays in survival. */
    public boolean isSpectator() {
        return false;
    }
}
