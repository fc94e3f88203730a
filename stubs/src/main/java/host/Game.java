// The host's part, standing in for the game: an integrated server's level with a flat surface and a player, the
// client's level, and the tick and the player's actions, each posting the events NeoForge posts for them.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class Game {
    public static final int SURFACE_Y = 64;

    public final Level server;
    public final ClientLevel client;
    public final ServerPlayer player;

    /** Starts the game at dawn of day 0 in the given dimension, with the mod loaded and the player far from spawn. */
    public Game(ResourceKey<Level> dimension) {
        ModLoader.load();
        server = new Level(false, dimension, SURFACE_Y);
        client = new ClientLevel(dimension, SURFACE_Y);
        Minecraft.getInstance().level = client;
        Minecraft.getInstance().particleEngine.particles.clear();
        player = new ServerPlayer(server, "Player");
        player.setPos(0, SURFACE_Y, 100);
        server.addFreshEntity(player);
    }

    /** Spawns a mob on the server, which the player starts tracking; in view, the client gets its copy at once. */
    public <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z, boolean inView) {
        T mob = type.create(server);
        mob.setPos(x, y, z);
        server.addFreshEntity(mob);
        if (inView) addClientCopy(mob);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, mob));
        return mob;
    }

    /** The client level gets a copy of the mob with its id, as when the mob comes into view. */
    @SuppressWarnings("unchecked")
    public void addClientCopy(Mob mob) {
        Mob copy = ((EntityType<Mob>) mob.getType()).create(client);
        copy.setId(mob.getId());
        copy.setPos(mob.getX(), mob.getY(), mob.getZ());
        copy.setNoAi(mob.isNoAi());
        client.addFreshEntity(copy);
    }

    public Mob clientCopy(Mob mob) {
        return (Mob) client.getEntity(mob.getId());
    }

    /** One tick: every server entity, then every client entity, ticks; the server's NoAi flags reach the client. */
    public void tick() {
        for (Level level : List.of(server, client)) {
            for (Entity entity : List.copyOf(level.getAllEntities())) {
                // Only the tick event is posted; entities run none of their own tick logic, unlike
                // the game.
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
                entity.tickCount++;
            }
        }
        for (Entity entity : server.getAllEntities()) {
            if (entity instanceof Mob mob && client.getEntity(mob.getId()) instanceof Mob copy) copy.setNoAi(mob.isNoAi());
        }
        server.setGameTime(server.getGameTime() + 1);
        server.setDayTime(server.getDayTime() + 1);
        client.setGameTime(server.getGameTime());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The player's attack, or any other damage: NeoForge posts the event before the damage is dealt. */
    public LivingIncomingDamageEvent hurt(LivingEntity target, DamageSource source) {
        // The damage is never dealt here; only the event is posted and returned.
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(target, source));
    }

    public void rightClick(Entity target) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, target));
    }

    /** Moves an entity on the server; a mob's client copy follows. */
    public void move(Entity entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        if (client.getEntity(entity.getId()) instanceof Mob copy) copy.setPos(x, y, z);
    }

    /** Draws the mob's client copy through the renderer of its type. */
    @SuppressWarnings("unchecked")
    public Drawn draw(Mob mob) {
        Drawn drawn = new Drawn();
        ((EntityRenderer<Mob>) ModLoader.renderer(mob.getType())).render(clientCopy(mob), 0.0F, 0.0F, new PoseStack(), drawn, 0xF000F0);
        return drawn;
    }

    /** A buffer source that keeps, for each render type drawn, the colour of each vertex. */
    public static final class Drawn implements MultiBufferSource {
        public final Map<RenderType, List<Integer>> colours = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            List<Integer> vertices = colours.computeIfAbsent(renderType, type -> new ArrayList<>());
            return (x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ) -> vertices.add(color);
        }
    }
}
