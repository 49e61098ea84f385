/*
 * Runs at the start of the server player's death method to record where the player died. It stores
 * the dimension and exact coordinates in the shared map, keyed by the player's UUID, and logs
 * them.
 */
package cn.milania.deathback.mixin;

import cn.milania.deathback.DeathBack;
import cn.milania.deathback.DeathInfo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

    /**
     * HEAD injection captures the position before the rest of the death method runs.
     */
    @Inject(method = "die", at = @At("HEAD"))
    private void onDeath(DamageSource damageSource, CallbackInfo ci) {
        // The double cast lets this mixin refer to the player instance it is merged into.
        ServerPlayer self = (ServerPlayer) (Object) this;
        ServerLevel level = self.level();

        DeathInfo info = new DeathInfo(
                level.dimension(),
                self.getX(),
                self.getY(),
                self.getZ()
        );

        DeathBack.deathLocations.put(self.getUUID(), info);
        DeathBack.LOGGER.info(
                "Recorded death location for {}: dim={}, x={}, y={}, z={}",
                self.getName().getString(),
                level.dimension(),
                info.x(), info.y(), info.z()
        );
    }
}
