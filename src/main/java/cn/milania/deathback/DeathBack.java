/*
 * Mod entry point: on startup it logs once and registers the /deathback command, and it holds the
 * map that the death mixin writes and the command reads.
 */
package cn.milania.deathback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeathBack implements ModInitializer {
    public static final String MOD_ID = "death-back";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Held only in memory, with one entry per player UUID, so a later death replaces the earlier
     * one.
     */
    public static final Map<UUID, DeathInfo> deathLocations = new HashMap<>();

    @Override
    public void onInitialize() {
        LOGGER.info("DeathBack init");
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                DeathBackCommand.register(dispatcher));
    }
}
