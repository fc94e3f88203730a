// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.Entity: id, level, position and the box that the type's
// size gives, tick count, silence, persistent data and randomness.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.create();
    private int id = ENTITY_COUNTER.incrementAndGet();
    private double x;
    private double y;
    private double z;
    private boolean silent;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    /** A client's copy of an entity takes the server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getRandomX(double scale) {
        return x + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale;
    }

    public double getRandomZ(double scale) {
        return z + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale;
    }

    /**
     * Returns the registry path of the entity type as literal text. The real method returns a
     * custom name if one is set, otherwise the type's translated name.
     */
    public Component getName() {
        return Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath());
    }

    public boolean isAlive() {
        return !removed;
    }

    /**
     * Only sets a flag here: the entity stays in the level's entity list. The real discard also
     * removes it from its level.
     */
    public void discard() {
        removed = true;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
