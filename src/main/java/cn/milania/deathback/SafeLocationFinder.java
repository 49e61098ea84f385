package cn.milania.deathback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Finds a standable position: feet in air, with a solid, non-damaging block below.
 */
public class SafeLocationFinder {

    // Maximum number of blocks to search in each direction for safe location
    private static final int RADIUS = 3;
    /**
     * Deaths within this many blocks of the world bottom count as void deaths. With minY -64, a
     * death at -60 (difference 4) qualifies.
     */
    private static final int VOID_THRESHOLD = 5;
    /**
     * Ring radius for void deaths. Ring r holds 8r columns, so the worst case scans 513×513
     * columns top-down.
     */
    private static final int VOID_XZ_SEARCH_RADIUS = 256;
    /**
     * 7×7×7 = 343 offsets, starting with (0,0,0).
     */
    private static final BlockPos[] VOLUME = buildVolume();

/**
 * Given a destination world and coordinates where a player died,
 * returns a safe, unobstructed position near the death point.
 *
 * @param world        The destination world where the player died (null yields null)
 * @param targetX      The X coordinate (block) where the player died
 * @param targetY      The Y coordinate (block) where the player died
 * @param targetZ      The Z coordinate (block) where the player died
 * @return a safe position, or null if none was found
 */
    public static BlockPos getSafeDestination(ServerLevel world, int targetX, int targetY, int targetZ) {
        if (world == null) return null;

        // Vertical bounds of the world
        int minY = world.dimensionType().minY();
        // maxY is exclusive; the highest usable block is maxY - 1.
        int maxY = minY + world.dimensionType().height();

        // A death close to the bottom of the world counts as a void death; for those
        // the highest safe spot in the surrounding columns is used instead
        boolean isVoidDeath = (targetY - minY) <= VOID_THRESHOLD;
        int x = targetX, y = targetY, z = targetZ;

        // ── clamp into the world border ───────────────────────────────────────────
        WorldBorder border = world.getWorldBorder();
        if (!border.isWithinBounds(x, z)) {
            // Subtracting 1 from the max edge keeps the clamped block inside the border.
            x = (int)Math.max(border.getMinX(), Math.min(x, border.getMaxX() - 1));
            z = (int)Math.max(border.getMinZ(), Math.min(z, border.getMaxZ() - 1));
        }

        // Center of the search after clamping
        int origX = x, origZ = z;

        // Check if player died in a void
        if (isVoidDeath) {
            return findSafeAtSurface(world, origX, origZ, maxY, VOID_XZ_SEARCH_RADIUS);
        }

        // Go down to find non-floating ground
        while (isFloating(world, x, y, z)) {
            // Falling out of the world jumps to the surface height of the column instead.
            if (--y < minY) { y = surfaceY(world, x, z, maxY); break; }
        }

        // ── shift diagonally by one block if the original coordinate is unsafe ────
        if (isUnsafe(world, x, y, z)) {
            // Shifts by -1 on each axis unless that axis was clamped to the border, in which case
            // it shifts by +1.
            x += (x == origX && targetX == origX) ? -1 : 1;
            z += (z == origZ && targetZ == origZ) ? -1 : 1;
        }

        // ── spherical search within RADIUS, nearest offsets first ─────────────────
        int vi = 0;
        // Vertical offsets are applied to targetY, not to the descended y. When all 343 offsets
        // fail, it falls back to 3 blocks above the surface at the origin.
        while (isUnsafe(world, x, y, z)) {
            if (vi >= VOLUME.length) {
                x = origX;
                y = Math.min(surfaceY(world, origX, origZ, maxY) + 3, maxY - 1);
                z = origZ;
                break;
            }
            x = origX + VOLUME[vi].getX();
            y = Math.max(minY + 1, Math.min(targetY + VOLUME[vi].getY(), maxY - 1));
            z = origZ + VOLUME[vi].getZ();
            vi++;
        }

        // ── build upward if we landed inside a block ──────────────────────────────
        while (isUnsafe(world, x, y, z) && ++y < maxY);

        // ── step down to a solid surface ──────────────────────────────────────────
        while (isUnsafe(world, x, y, z)) {
            y--;
            if (y <= minY + 1) {
                x++;
                y = Math.min(surfaceY(world, x, z, maxY), maxY - 1);
                if (x - origX > 48) return null;
            }
        }

        return new BlockPos(x, y, z);
    }

    private static BlockPos findSafeAtSurface(ServerLevel world, int cx, int cz, int maxY, int maxR) {
        // The centre column is tried first, then square rings outward. The first hit wins, so
        // nearer rings take priority, but within a ring the order follows the sides.
        BlockPos hit = scanColumn(world, cx, cz, maxY);
        if (hit != null) return hit;

        // Expanding rings in range
        for (int r = 1; r <= maxR; r++) {
            for (int x = cx - r; x <= cx + r; x++) { hit = scanColumn(world, x, cz - r, maxY); if (hit != null) return hit; }
            for (int x = cx - r; x <= cx + r; x++) { hit = scanColumn(world, x, cz + r, maxY); if (hit != null) return hit; }
            for (int z = cz - r + 1; z <= cz + r - 1; z++) { hit = scanColumn(world, cx - r, z, maxY); if (hit != null) return hit; }
            for (int z = cz - r + 1; z <= cz + r - 1; z++) { hit = scanColumn(world, cx + r, z, maxY); if (hit != null) return hit; }
        }
        return null;
    }

    private static BlockPos scanColumn(ServerLevel world, int x, int z, int maxY) {
        int minY = world.dimensionType().minY();
        // Scans top-down, so the highest safe spot is returned. minY itself is never returned.
        for (int y = maxY - 1; y > minY; y--) {
            if (isSafe(world, x, y, z)) return new BlockPos(x, y, z);
        }
        return null;
    }

    private static boolean isFloating(ServerLevel world, int x, int y, int z) {
        return world.getBlockState(new BlockPos(x, y - 1, z)).isAir()
                && world.getBlockState(new BlockPos(x, y, z)).isAir();
    }

    /**
     * Any position at or below the world bottom, in or on a damaging block,
     * inside a non-air block, or with air below it.
     */
    private static boolean isUnsafe(ServerLevel world, int x, int y, int z) {
        int minY = world.dimensionType().minY();
        if (y <= minY) return true;

        BlockState feet  = world.getBlockState(new BlockPos(x, y, z));
        BlockState below = world.getBlockState(new BlockPos(x, y - 1, z));

        // Damaging or dangerous blocks at foot/ground level
        if (isDamaging(feet))  return true;
        if (isDamaging(below)) return true;

        // Feet must be in air (not inside a wall/block)
        if (!feet.isAir()) return true;

        // Ground must not be air
        if (below.isAir()) return true;

        return false;
    }

    private static boolean isDamaging(BlockState s) {
        return s.is(Blocks.LAVA)        || s.is(Blocks.FIRE)           || s.is(Blocks.SOUL_FIRE)
                || s.is(Blocks.MAGMA_BLOCK)  || s.is(Blocks.CAMPFIRE)       || s.is(Blocks.SOUL_CAMPFIRE)
                || s.is(Blocks.CACTUS)        || s.is(Blocks.SWEET_BERRY_BUSH) || s.is(Blocks.WITHER_ROSE)
                || s.is(Blocks.POINTED_DRIPSTONE)
                || s.is(BlockTags.FIRE);
    }

    private static boolean isSafe(ServerLevel world, int x, int y, int z) {
        return !isUnsafe(world, x, y, z);
    }

    private static int surfaceY(ServerLevel world, int x, int z, int maxY) {
        // Only X and Z of the query matter. The +1 gives the block above the highest
        // motion-blocking block.
        return Math.min(world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z)).getY() + 1, maxY - 1);
    }

    // All offsets within RADIUS, sorted by squared distance from the origin
    private static BlockPos[] buildVolume() {
        List<BlockPos> list = new ArrayList<>();
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dy = -RADIUS; dy <= RADIUS; dy++)
                for (int dz = -RADIUS; dz <= RADIUS; dz++)
                    list.add(new BlockPos(dx, dy, dz));
        // Stable sort: equal distances keep their loop order, and the six face neighbours follow
        // (0,0,0).
        list.sort(Comparator.comparingInt(p -> p.getX()*p.getX() + p.getY()*p.getY() + p.getZ()*p.getZ()));
        return list.toArray(new BlockPos[0]);
    }
}
