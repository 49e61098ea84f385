// Stand-in for Minecraft's ServerLevel: the blocks set in it, air elsewhere.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder worldBorder;

    public ServerLevel(ResourceKey<Level> dimension, DimensionType dimensionType, WorldBorder worldBorder) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.worldBorder = worldBorder;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    /**
     * Ignores the type and returns the top non-air block itself, or minY - 1 for an empty column;
     * Minecraft returns the Y just above the top motion-blocking block.
     */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int y = dimensionType.minY() + dimensionType.height() - 1;
        while (y >= dimensionType.minY() && getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) y--;
        return new BlockPos(pos.getX(), y, pos.getZ());
    }
}
