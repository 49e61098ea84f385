/*
 * Handles /deathback. It looks up the caller's last recorded death and resolves that death's
 * dimension on the server. It converts the position to block coordinates, asks SafeLocationFinder
 * for a safe spot nearby, and teleports the player there without changing their facing. Each
 * failure sends a message and returns 0, and success returns 1.
 */
package cn.milania.deathback;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class DeathBackCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("deathback")
                .executes(ctx -> execute(ctx.getSource()))
        );
    }

    private static int execute(CommandSourceStack source) throws CommandSyntaxException {
        // Throws when the source is not a player, such as the console, so the command fails before
        // any lookup.
        ServerPlayer player = source.getPlayerOrException();
        DeathInfo deathInfo = DeathBack.deathLocations.get(player.getUUID());

        if (deathInfo == null) {
            source.sendFailure(Component.literal("No death location recorded!"));
            return 0;
        }

        ServerLevel destWorld = source.getServer().getLevel(deathInfo.dimension());
        if (destWorld == null) {
            source.sendFailure(Component.literal("Death dimension not found!"));
            return 0;
        }

        // Convert to block coordinates (X/Z floored, Y rounded)
        int targetX = (int) Math.floor(deathInfo.x());
        // Y is rounded rather than floored, so a death at y=64.6 targets block 65 and one at 64.4
        // targets block 64.
        int targetY = (int) Math.round(deathInfo.y());
        int targetZ = (int) Math.floor(deathInfo.z());

        BlockPos safe = SafeLocationFinder.getSafeDestination(destWorld, targetX, targetY, targetZ);

        if (safe == null) {
            source.sendFailure(Component.literal("Could not find a safe location nearby!"));
            return 0;
        }

        // Teleport to center of block
        double teleX = safe.getX() + 0.5;
        double teleY = safe.getY();
        double teleZ = safe.getZ() + 0.5;

        player.teleportTo(
                destWorld,
                teleX, teleY, teleZ,
                Set.of(),
                player.getYRot(),
                player.getXRot(),
                false
        );

        source.sendSuccess(
                () -> Component.literal("Teleported to nearest safe location!"),
                false
        );
        return 1;
    }
}
