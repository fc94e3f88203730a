// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level: a dimension with a flat surface, its entities,
// its game time and its time of day; day is the time of day mod 24000 below 13000.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.parse("the_nether"));
    public static final ResourceKey<Level> END = new ResourceKey<>(ResourceLocation.parse("the_end"));

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final int surfaceY;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    /** surfaceY is the height of the first free block above the flat ground. */
    public Level(boolean clientSide, ResourceKey<Level> dimension, int surfaceY) {
        this.clientSide = clientSide;
        this.dimension = dimension;
        this.surfaceY = surfaceY;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * Real levels derive this from sky darkness, and it is false in dimensions with fixed time.
     * Here any dimension is day whenever the time of day is below 13000, for example 25000 % 24000
     * = 1000.
     */
    public boolean isDay() {
        return dayTime % 24000L < 13000L;
    }

    /**
     * The heightmap type is ignored and every column has the same surface height. The real method
     * reads the chunk's heightmap of the given type.
     */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.x(), surfaceY, pos.z());
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) found.add(type.cast(entity));
        }
        return found;
    }
}
