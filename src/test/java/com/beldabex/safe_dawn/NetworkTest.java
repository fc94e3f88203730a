/*
 * Checks the network side of the frozen-state payload. It covers the payload's registration for
 * server-to-client play, its byte layout, and how its handler hands work to the main thread. It
 * also checks that a player who starts tracking a frozen mob is sent its state.
 */
package com.beldabex.safe_dawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class NetworkTest extends ModTest {
    @Test
    @SuppressWarnings("unchecked")
    void payloadIsRegisteredToClientsAndCrossesAsVarIntBoolVarIntToTheMainThread() {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.PLAY_TO_CLIENT.get(SafeDawnFrozenStatePayload.TYPE.id());
        assertEquals("1", registration.version());
        assertSame(SafeDawnFrozenStatePayload.STREAM_CODEC, registration.codec());
        SafeDawnFrozenStatePayload payload = new SafeDawnFrozenStatePayload(300, true, 2);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        SafeDawnFrozenStatePayload.STREAM_CODEC.encode(buffer, payload);
        // Encoding twice lets the first copy be read field by field and the second be decoded as a
        // whole.
        SafeDawnFrozenStatePayload.STREAM_CODEC.encode(buffer, payload);
        // 300 needs two VarInt bytes because it is above 127, the boolean takes one and reason 2
        // takes one, so each payload is 4 bytes and two are 8.
        assertEquals(8, buffer.readableBytes());
        assertEquals(300, buffer.readVarInt());
        assertTrue(buffer.readBoolean());
        assertEquals(2, buffer.readVarInt());
        assertEquals(payload, SafeDawnFrozenStatePayload.STREAM_CODEC.decode(buffer));

        Mob zombie = zombie(0, SURFACE);
        // The enqueue function below only collects tasks, so the checks can tell work done at once
        // from work handed to the main thread.
        List<Runnable> mainThread = new ArrayList<>();
        ((IPayloadHandler<SafeDawnFrozenStatePayload>) registration.handler()).handle(
                new SafeDawnFrozenStatePayload(zombie.getId(), true, SafeDawnFrozenStatePayload.REASON_FREEZE), task -> {
                    mainThread.add(task);
                    return CompletableFuture.completedFuture(null);
                });
        // The handler must not touch the client state before the collected tasks run.
        assertFalse(frozenOnClient(zombie));
        mainThread.forEach(Runnable::run);
        assertTrue(frozenOnClient(zombie));
    }

    @Test
    void aPlayerWhoStartsTrackingAFrozenMobIsSentItsState() {
        Mob zombie = zombie(0, SURFACE);
        Mob awake = zombie(5, SURFACE - 10);
        game.tick();
        // The client is told the zombie is unfrozen while the server still has it frozen, so only
        // a resent state can make it frozen again.
        send(zombie, false, SafeDawnFrozenStatePayload.REASON_UNFREEZE);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(game.player, zombie));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(game.player, awake));
        assertTrue(frozenOnClient(zombie));
        assertFalse(frozenOnClient(awake), "nothing is sent for a mob that is not frozen");
    }
}
