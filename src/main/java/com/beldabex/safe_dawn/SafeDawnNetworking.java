/*
 * Registers the frozen-state payload on the mod bus as a server-to-client message under protocol
 * version "1".
 */
package com.beldabex.safe_dawn;

import com.beldabex.safe_dawn.client.SafeDawnClientEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = SafeDawn.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class SafeDawnNetworking {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                SafeDawnFrozenStatePayload.TYPE,
                SafeDawnFrozenStatePayload.STREAM_CODEC,
                (payload, context) -> {
                    // The client handler is reached only on a physical client, and enqueueWork
                    // moves the call off the network thread onto the main game thread.
                    if (FMLEnvironment.dist == Dist.CLIENT) {
                        context.enqueueWork(() -> SafeDawnClientEvents.handleFrozenState(payload));
                    }
                }
        );
    }
}
