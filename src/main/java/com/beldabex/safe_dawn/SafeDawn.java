/*
 * Mod entry point that, when constructed with its mod container, registers the server-side freeze
 * rules spec and the client-side overlay and particle spec from SafeDawnConfig.
 */
package com.beldabex.safe_dawn;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(SafeDawn.MOD_ID)
public class SafeDawn {

    public static final String MOD_ID = "safe_dawn";

    public SafeDawn(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SafeDawnConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, SafeDawnConfig.CLIENT_SPEC);
    }
}
