// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.handling.IPayloadContext: a handler queues world work
// onto the receiving side's main thread through it.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

@FunctionalInterface
public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
