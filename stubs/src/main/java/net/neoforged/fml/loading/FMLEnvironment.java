// Stand-in for NeoForge 21.1's net.neoforged.fml.loading.FMLEnvironment: this host runs as a client with its
// integrated server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
