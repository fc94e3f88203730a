// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.PacketDistributor: sends a payload to players. Every
// player's connection here ends at this host's one client: the payload is written with its registered codec, read
// back, and handed to its handler, whose queued work runs on the client's main thread, which is this thread.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload);
    }

    /** The players in the entity's level are the ones tracking it. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        // Includes the entity itself when it is a player, unlike NeoForge's, and each player found
        // delivers again to the one client.
        for (Entity other : entity.level().getAllEntities()) {
            if (other instanceof ServerPlayer player) sendToPlayer(player, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), task -> {
            task.run();
            return CompletableFuture.completedFuture(null);
        });
    }
}
