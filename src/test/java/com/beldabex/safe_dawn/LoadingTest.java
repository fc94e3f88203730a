/*
 * Loads the mod through the host ModLoader and checks what it registers: the server and client
 * config specs, and which subscriber classes join which event bus on each side.
 */
package com.beldabex.safe_dawn;

import static net.neoforged.fml.common.EventBusSubscriber.Bus.GAME;
import static net.neoforged.fml.common.EventBusSubscriber.Bus.MOD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.beldabex.safe_dawn.client.SafeDawnClient;

import host.ModLoader;

import java.util.Map;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadsTheModWithBothSpecsAndItsSubscribersForEachDist() {
        ModContainer container = ModLoader.load();
        assertSame(SafeDawnConfig.SPEC, container.getConfig(ModConfig.Type.SERVER));
        assertSame(SafeDawnConfig.CLIENT_SPEC, container.getConfig(ModConfig.Type.CLIENT));
        // The client gets all five subscribers, two of them classes named SafeDawnClientEvents in
        // different packages; a dedicated server gets only the game events and networking.
        assertEquals(Map.of(SafeDawnEvents.class, GAME, SafeDawnNetworking.class, MOD, SafeDawnClientEvents.class, GAME,
                        com.beldabex.safe_dawn.client.SafeDawnClientEvents.class, GAME, SafeDawnClient.class, MOD),
                ModLoader.subscribers(Dist.CLIENT));
        assertEquals(Map.of(SafeDawnEvents.class, GAME, SafeDawnNetworking.class, MOD), ModLoader.subscribers(Dist.DEDICATED_SERVER));
    }
}
