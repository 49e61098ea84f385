// Stand-in for Minecraft's CommandSourceStack: a player, or the console when null; keeps the replies.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /**
     * Test-only record of replies; Minecraft has no such field.
     */
    public final List<String> replies = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() { return server; }
    /**
     * Ignores broadcastToAdmins, which in Minecraft also relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { reply(message.get()); }
    public void sendFailure(Component message) { reply(message); }

    private void reply(Component message) {
        System.out.println(message.getString());
        replies.add(message.getString());
    }
}
