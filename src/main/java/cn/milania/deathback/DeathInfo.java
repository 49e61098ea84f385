/*
 * Dimension key and exact coordinates of a player's last death.
 */
package cn.milania.deathback;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DeathInfo(ResourceKey<Level> dimension, double x, double y, double z) {}
