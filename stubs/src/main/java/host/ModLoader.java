// The host's part, standing in for NeoForge's mod loader (FML): it reads the mod id from META-INF/neoforge.mods.toml,
// looks through the compiled classes beside it, constructs the @Mod class, registers the @EventBusSubscriber classes
// and posts the start-up events of the mod bus.
package host;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static String modId;
    private static List<Class<?>> classes;
    private static ModContainer container;
    private static Map<EntityType<?>, EntityRenderer<?>> renderers;

    private ModLoader() {
    }

    /** Loads the mod once, as the game does when it starts; later calls give the same container. */
    public static synchronized ModContainer load() {
        if (container != null) return container;
        ModContainer loading = new ModContainer();
        for (Class<?> type : scan()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            try {
                // Only a constructor taking one ModContainer is tried, unlike NeoForge, which also
                // accepts constructors taking the mod bus or the Dist, in any order.
                type.getConstructor(ModContainer.class).newInstance(loading);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The mod could not be constructed", e);
            }
        }
        subscribers(FMLEnvironment.dist).forEach((type, bus) ->
                (bus == EventBusSubscriber.Bus.MOD ? loading.getEventBus() : NeoForge.EVENT_BUS).register(type));
        container = loading;
        container.getEventBus().post(new RegisterPayloadHandlersEvent());
        // AddLayers is posted whatever the dist is, while the game posts it only on the client.
        renderers = addLayers();
        return container;
    }

    /** The mod's @EventBusSubscriber classes that a game running as the given dist registers, with their bus. */
    public static Map<Class<?>, EventBusSubscriber.Bus> subscribers(Dist dist) {
        Map<Class<?>, EventBusSubscriber.Bus> found = new LinkedHashMap<>();
        for (Class<?> type : scan()) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                found.put(type, subscriber.bus());
            }
        }
        return found;
    }

    /** Posts EntityRenderersEvent.AddLayers on the mod bus with a new renderer for each living entity type. */
    public static Map<EntityType<?>, EntityRenderer<?>> addLayers() {
        Map<EntityType<?>, EntityRenderer<?>> created = new LinkedHashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            created.put(type, new LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>(new EntityModel<>()));
        }
        container.getEventBus().post(new EntityRenderersEvent.AddLayers(created));
        return created;
    }

    /** The renderer that the game draws entities of this type with. */
    public static EntityRenderer<?> renderer(EntityType<?> type) {
        return renderers.get(type);
    }

    /** The mod is the folder or jar that holds its metadata; every class compiled into it is looked at. */
    private static List<Class<?>> scan() {
        if (classes != null) return classes;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            URI metadata = loader.getResource("META-INF/neoforge.mods.toml").toURI();
            if (metadata.getScheme().equals("jar")) FileSystems.newFileSystem(metadata, Map.of());
            Path root = Path.of(metadata).getParent().getParent();
            Matcher id = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve("META-INF/neoforge.mods.toml")));
            if (!id.find()) throw new IllegalStateException("No modId in META-INF/neoforge.mods.toml");
            List<Class<?>> found = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                        found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
            modId = id.group(1);
            classes = found;
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("The mod could not be read", e);
        }
    }
}
