// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

/** Copies each block of the region to the destination, the region minimum landing at to. */
public class ForwardExtentCopy implements Operation {
    private final Extent source;
    private final Region region;
    private final Extent destination;
    private final BlockVector3 to;

    public ForwardExtentCopy(Extent source, Region region, Extent destination, BlockVector3 to) {
        this.source = source;
        this.region = region;
        this.destination = destination;
        this.to = to;
    }

    public void setCopyingEntities(boolean copyingEntities) {
    }

    public void setCopyingBiomes(boolean copyingBiomes) {
    }

    @Override
    public void run() {
        for (BlockVector3 position : region) {
            destination.setBlock(to.add(position.subtract(region.getMinimumPoint())), source.getBlock(position));
        }
    }
}
