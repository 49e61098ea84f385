// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public class Blocks {
    /**
     * These carry no properties or registry ids.
     */
    public static final Block AIR = new Block(), STONE = new Block(), LAVA = new Block(), FIRE = new Block(),
            SOUL_FIRE = new Block(), MAGMA_BLOCK = new Block(), CAMPFIRE = new Block(), SOUL_CAMPFIRE = new Block(),
            CACTUS = new Block(), SWEET_BERRY_BUSH = new Block(), WITHER_ROSE = new Block(),
            POINTED_DRIPSTONE = new Block();
}
