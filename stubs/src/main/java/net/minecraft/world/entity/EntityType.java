// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.EntityType: a kind of entity, its size, its tags and how
// to create one; a few vanilla types, the wither among the bosses.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = register("zombie", new EntityType<>(Monster::new, 0.6F, 1.95F, Set.of()));
    public static final EntityType<Monster> SKELETON = register("skeleton", new EntityType<>(Monster::new, 0.6F, 1.99F, Set.of()));
    public static final EntityType<Monster> CREEPER = register("creeper", new EntityType<>(Monster::new, 0.6F, 1.7F, Set.of()));
    public static final EntityType<Monster> ENDERMAN = register("enderman", new EntityType<>(Monster::new, 0.6F, 2.9F, Set.of()));
    public static final EntityType<Monster> WITHER = register("wither", new EntityType<>(Monster::new, 0.9F, 3.5F, Set.of(Tags.EntityTypes.BOSSES)));
    /**
     * With no factory, create on this type throws a NullPointerException. The real player type's
     * factory makes nothing and returns null.
     */
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>(null, 0.6F, 1.8F, Set.of()));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Set<TagKey<EntityType<?>>> tags;

    public EntityType(EntityFactory<T> factory, float width, float height, Set<TagKey<EntityType<?>>> tags) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.tags = tags;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    /**
     * Tags are fixed when the type is built. The real check reads the tags loaded from data packs.
     */
    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
