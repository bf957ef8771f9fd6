// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

/** One player's cuboid selection: two corners, each in the world it was set in. */
public class LocalSession {
    private final World[] worlds = new World[2];
    private final BlockVector3[] corners = new BlockVector3[2];

    public void setCorner(boolean first, World world, BlockVector3 position) {
        worlds[first ? 0 : 1] = world;
        corners[first ? 0 : 1] = position;
    }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (corners[0] == null || corners[1] == null || !world.equals(worlds[0]) || !world.equals(worlds[1])) {
            throw new IncompleteRegionException();
        }
        return new CuboidRegion(corners[0], corners[1]);
    }
}
