// Stand-in for Minecraft's server.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.ModClassLoader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Commands commands;

    public MinecraftServer(ServerLevel... levels) {
        for (ServerLevel level : levels) this.levels.put(level.dimension(), level);
        // Mod entrypoints start here, on each server build; Fabric runs them once at launch.
        ModClassLoader.initMods();
        commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext());
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Commands getCommands() { return commands; }
}
