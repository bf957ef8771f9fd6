// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import java.util.HashMap;
import java.util.Map;

public class BlockArrayClipboard implements Clipboard {
    private final Region region;
    private final Map<BlockVector3, String> blocks = new HashMap<>();
    private BlockVector3 origin;

    public BlockArrayClipboard(Region region) {
        this.region = region;
        this.origin = region.getMinimumPoint();
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public BlockVector3 getOrigin() {
        return origin;
    }

    public void setOrigin(BlockVector3 origin) {
        this.origin = origin;
    }

    @Override
    public boolean hasBiomes() {
        // Always false here, whereas WorldEdit's clipboard reports stored biomes.
        return false;
    }

    @Override
    public String getBlock(BlockVector3 position) {
        return blocks.getOrDefault(position, AIR);
    }

    @Override
    public void setBlock(BlockVector3 position, String block) {
        // Keeps positions outside the region too, which WorldEdit's clipboard refuses.
        blocks.put(position, block);
    }
}
