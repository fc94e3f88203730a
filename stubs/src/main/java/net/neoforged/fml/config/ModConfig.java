// Stand-in for NeoForge 21.1's net.neoforged.fml.config.ModConfig: only the config types the mod registers.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT,
        SERVER
    }
}
