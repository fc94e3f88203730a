// Stand-in for Minecraft 1.21.1's net.minecraft.core.registries.BuiltInRegistries: the particle type, block and
// entity type registries, with the few vanilla entries the mod and its host use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        // The game's bootstrap: reading one field of each holder registers its vanilla entries. A holder that is
        // being initialised already is only read here, never used, so it finishes its own registering afterwards.
        Object[] bootstrap = { ParticleTypes.SNOWFLAKE, Blocks.COBBLESTONE, EntityType.ZOMBIE };
    }
}
