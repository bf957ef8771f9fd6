// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import java.util.LinkedHashMap;
import java.util.Map;

/** Changes a world and remembers the block each change replaced. */
public class EditSession implements Extent, AutoCloseable {
    private final World world;
    private final Map<BlockVector3, String> replaced = new LinkedHashMap<>();

    public EditSession(World world) {
        this.world = world;
    }

    @Override
    public String getBlock(BlockVector3 position) {
        return world.getBlock(position);
    }

    @Override
    public void setBlock(BlockVector3 position, String block) {
        replaced.putIfAbsent(position, world.getBlock(position));
        world.setBlock(position, block);
    }

    /** Puts the replaced blocks back through the other session. */
    public void undo(EditSession other) {
        replaced.forEach(other::setBlock);
    }

    @Override
    public void close() {
    }
}
