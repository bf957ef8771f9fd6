// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import standin.StandInWorld;

/** The blocks live in the stand-in server's world. */
public record BukkitWorld(StandInWorld world) implements World {
    @Override
    public String getBlock(BlockVector3 position) {
        return world.getBlock(position);
    }

    @Override
    public void setBlock(BlockVector3 position, String block) {
        world.setBlock(position, block);
    }
}
