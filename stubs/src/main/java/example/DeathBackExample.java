// The start: a player dies at the x y z given, then types /deathback.
package example;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;

public class DeathBackExample {
    public static void main(String[] args) {
        ServerLevel level = new ServerLevel(new ResourceKey<>("minecraft:overworld"), new DimensionType(-64, 384), new WorldBorder(1000));
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(2, 64, 0), Blocks.LAVA.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 64, -1), Blocks.CACTUS.defaultBlockState());

        MinecraftServer server = new MinecraftServer(level);
        ServerPlayer player = new ServerPlayer(level, "Steve",
                Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
        player.die(new DamageSource());
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), "/deathback");
        System.out.printf("Steve stands at x=%s y=%s z=%s%n", player.getX(), player.getY(), player.getZ());
    }
}
