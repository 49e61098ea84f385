/*
 * Drives the deathback mod through the stub server classes. Each test builds an overworld 16
 * blocks high and 64 wide, a server holding only that level, and a player. It kills the player
 * with dieAt, then sends /deathback through the server's dispatcher. Results are read from the
 * replies CommandSourceStack collects, from the player's position and facing, or straight from
 * DeathBack.deathLocations and SafeLocationFinder.getSafeDestination. JUnit makes fresh fields for
 * each test, so each player has a new random UUID and deaths recorded by other tests never match
 * it.
 */
package cn.milania.deathback;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;

import org.junit.jupiter.api.Test;

class DeathBackTest {
    private final ServerLevel overworld = level(new ResourceKey<>("minecraft:overworld"));
    // Not one of the server's levels.
    private final ServerLevel nether = level(new ResourceKey<>("minecraft:the_nether"));
    /**
     * Building the server runs the mod entrypoints and then the command registration callbacks, so
     * /deathback exists before any test sends it. Since the nether is left out, getLevel returns
     * null for deaths there.
     */
    private final MinecraftServer server = new MinecraftServer(overworld);
    private final ServerPlayer player = new ServerPlayer(nether, "Alex", 0, 0, 0);

    // Y from 0 to 15, X and Z from -32 to 31.
    private static ServerLevel level(ResourceKey<Level> dimension) {
        return new ServerLevel(dimension, new DimensionType(0, 16), new WorldBorder(64));
    }

    private void set(Block block, int x, int y, int z) {
        overworld.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private void dieAt(ServerLevel level, double x, double y, double z) {
        player.teleportTo(level, x, y, z, Set.of(), 0, 0, false);
        player.die(new DamageSource());
    }

    /**
     * A null player makes the source act as the console. The returned list holds every reply the
     * command sent through this source.
     */
    private List<String> deathback(ServerPlayer by) {
        CommandSourceStack source = new CommandSourceStack(server, by);
        server.getCommands().performPrefixedCommand(source, "/deathback");
        return source.replies;
    }

    @Test
    void startingTheServerRegistersDeathback() {
        assertEquals(List.of("No death location recorded!"), deathback(player));
    }

    @Test
    void eachDeathReplacesTheRecordedLocation() {
        dieAt(overworld, 1.25, 5.5, -2.75);
        dieAt(nether, -3.5, 7.25, 4.125);
        assertEquals(new DeathInfo(nether.dimension(), -3.5, 7.25, 4.125), DeathBack.deathLocations.get(player.getUUID()));
    }

    @Test
    void deathbackTeleportsToTheCentreOfASafeBlockKeepingTheFacing() {
        set(Blocks.LAVA, 0, 5, 0);
        set(Blocks.STONE, -1, 5, -1);
        // Falls to y 6, on lava, so it shifts diagonally.
        dieAt(overworld, 0.5, 12, 0.5);
        player.teleportTo(nether, 9, 9, 9, Set.of(), 90, -30, false);

        assertEquals(List.of("Teleported to nearest safe location!"), deathback(player));
        assertSame(overworld, player.level());
        // Block (-1, 6, -1), centred, gives x -0.5 and z -0.5. The yaw of 90 and pitch of -30 come
        // from the later teleport, not from the death.
        assertArrayEquals(new double[] {-0.5, 6, -0.5, 90, -30},
                new double[] {player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot()});
    }

    @Test
    void voidDeathGoesToTheHighestSafeSpotInTheNearestRing() {
        set(Blocks.STONE, 3, 13, 0);
        set(Blocks.STONE, -2, 3, 1);
        set(Blocks.STONE, -2, 8, 1);
        dieAt(overworld, 0.5, 1, 0.5);
        deathback(player);
        // Column (-2, 1) is nearer than (3, 0). Of its two stones, the one at y 8 wins, so the
        // player lands in block (-2, 9, 1), centred at -1.5, 9, 1.5.
        assertArrayEquals(new double[] {-1.5, 9, 1.5}, new double[] {player.getX(), player.getY(), player.getZ()});
    }

    @Test
    void deathbackRefusesWhatItCannotDo() {
        dieAt(nether, 0.5, 8, 0.5);
        assertEquals(List.of("Death dimension not found!"), deathback(player));
        // Mid-air, with no ground anywhere.
        dieAt(overworld, 0.5, 8, 0.5);
        assertEquals(List.of("Could not find a safe location nearby!"), deathback(player));
        // With no player, getPlayerOrException throws; performPrefixedCommand catches the
        // exception and sends its message back as the only reply.
        assertEquals(List.of("A player is required to run this command here"), deathback(null));
    }

    @Test
    void searchesTheNearestOffsetsFirstAndRefusesDamagingGround() {
        set(Blocks.MAGMA_BLOCK, 0, 8, 0);
        set(Blocks.STONE, 1, 8, 0);
        set(Blocks.STONE, -2, 8, 0);
        // (-2, 9, 0) comes first in loop order; (1, 9, 0) is nearer.
        assertEquals(new BlockPos(1, 9, 0), SafeLocationFinder.getSafeDestination(overworld, 0, 9, 0));
    }

    @Test
    void clampsIntoTheBorderAndShiftsAwayFromTheClampedEdge() {
        set(Blocks.FIRE, -32, 9, 3);
        set(Blocks.STONE, -31, 8, 2);
        set(Blocks.STONE, -32, 8, 4);
        // x -40 clamps to -32; the shift (x + 1, z - 1) is tried before the nearer (-32, 9, 4).
        assertEquals(new BlockPos(-31, 9, 2), SafeLocationFinder.getSafeDestination(overworld, -40, 9, 3));
    }
}
