// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Relative;

public class ServerPlayer {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;

    public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
        this.name = name;
        teleportTo(level, x, y, z, Set.of(), 0, 0, false);
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public ServerLevel level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    /**
     * Ignores relatives, which in Minecraft make the given values offsets.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
            float yRot, float xRot, boolean setCamera) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * Does nothing, unlike Minecraft's, which drops items and announces the death.
     */
    public void die(DamageSource damageSource) {
    }
}
