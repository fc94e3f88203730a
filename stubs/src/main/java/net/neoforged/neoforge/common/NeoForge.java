// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.NeoForge: the game bus, built with the real bus library.
// Like NeoForge's, it refuses mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(eventType -> {
        if (IModBusEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException(eventType + " is a mod-bus event and cannot be used on the game bus");
        }
    }).build();
}
