// The start: loads the mod through the host as a client with its integrated server, and plays one short day. Every
// line it prints is read from the game's state.
package host;

import com.beldabex.safe_dawn.SafeDawnConfig;
import com.beldabex.safe_dawn.client.SafeDawnClientEvents;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public final class SafeDawnExample {
    private SafeDawnExample() {
    }

    public static void main(String[] args) {
        SafeDawnConfig.DEBUG_LOGGING.set(true);
        SafeDawnConfig.AMBIENT_PARTICLES_PER_SECOND.set(2.0);
        Game game = new Game(Level.OVERWORLD);
        Mob zombie = game.spawn(EntityType.ZOMBIE, 0, Game.SURFACE_Y, 0, true);
        Mob skeleton = game.spawn(EntityType.SKELETON, 8, Game.SURFACE_Y - 10, 0, true);
        Mob enderman = game.spawn(EntityType.ENDERMAN, -8, Game.SURFACE_Y, 0, true);

        game.tick(40);
        report(game, "dawn", zombie, skeleton, enderman);
        game.draw(zombie).colours.forEach((type, colours) -> {
            DynamicTexture texture = Minecraft.getInstance().getTextureManager().getTexture(type.texture());
            String size = texture == null ? "not a generated texture" : texture.getPixels().getWidth() + "x" + texture.getPixels().getHeight();
            System.out.printf("drawn: %s %s (%s), %d vertices, colour %08X%n", type.name(), type.texture(), size, colours.size(), colours.get(0));
        });

        game.hurt(zombie, new DamageSource("player"));
        long hitAt = game.server.getGameTime();
        report(game, "hit at tick " + hitAt, zombie);
        while (!zombie.isNoAi()) game.tick();
        report(game, "after " + (game.server.getGameTime() - hitAt) / 20.0 + " s (reFreezeDelaySeconds = "
                + SafeDawnConfig.RE_FREEZE_DELAY_SECONDS.get() + ")", zombie);

        while (game.server.isDay()) game.tick();
        game.tick(40);
        report(game, "dusk, tick " + game.server.getGameTime(), zombie, skeleton, enderman);
    }

    private static void report(Game game, String moment, Mob... mobs) {
        for (Mob mob : mobs) {
            System.out.printf("%s: %s at y %d, NoAi %s, silent %s, frozen on the client %s%n", moment, mob.getName().getString(),
                    mob.blockPosition().getY(), mob.isNoAi(), mob.isSilent(), SafeDawnClientEvents.isFrozen(game.clientCopy(mob)));
        }
        Map<String, Integer> particles = new TreeMap<>();
        for (Particle particle : Minecraft.getInstance().particleEngine.particles) {
            particles.merge(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.options.getType()).toString(), 1, Integer::sum);
        }
        System.out.printf("%s: particles so far %s%n", moment, particles);
    }
}
