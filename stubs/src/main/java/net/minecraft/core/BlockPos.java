// Stand-in for Minecraft 1.21.1's net.minecraft.core.BlockPos: the whole-number position of a block.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getY() {
        return y;
    }
}
