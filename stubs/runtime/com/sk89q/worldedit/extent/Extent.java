// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.math.BlockVector3;

/** Blocks by position, each a block state string such as minecraft:stone. */
public interface Extent {
    String AIR = "minecraft:air";

    String getBlock(BlockVector3 position);

    void setBlock(BlockVector3 position, String block);
}
