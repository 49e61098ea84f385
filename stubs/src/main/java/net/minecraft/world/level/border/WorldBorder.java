// Stand-in for Minecraft's WorldBorder: a square around 0,0; the max edges lie outside.
package net.minecraft.world.level.border;

public class WorldBorder {
    private final double size;

    public WorldBorder(double size) { this.size = size; }

    public boolean isWithinBounds(double x, double z) {
        return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ();
    }

    public double getMinX() { return -size / 2; }
    public double getMaxX() { return size / 2; }
    public double getMinZ() { return -size / 2; }
    public double getMaxZ() { return size / 2; }
}
