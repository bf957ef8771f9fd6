// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A box of blocks, walked x fastest, then z, then y. */
public interface Region extends Iterable<BlockVector3> {
    BlockVector3 getMinimumPoint();

    BlockVector3 getMaximumPoint();

    default boolean contains(BlockVector3 position) {
        BlockVector3 min = getMinimumPoint();
        BlockVector3 max = getMaximumPoint();
        return position.x() >= min.x() && position.y() >= min.y() && position.z() >= min.z()
                && position.x() <= max.x() && position.y() <= max.y() && position.z() <= max.z();
    }

    default long getVolume() {
        BlockVector3 size = getMaximumPoint().subtract(getMinimumPoint());
        return (size.x() + 1L) * (size.y() + 1L) * (size.z() + 1L);
    }

    @Override
    default Iterator<BlockVector3> iterator() {
        BlockVector3 min = getMinimumPoint();
        BlockVector3 max = getMaximumPoint();
        List<BlockVector3> positions = new ArrayList<>();
        for (int y = min.y(); y <= max.y(); y++) {
            for (int z = min.z(); z <= max.z(); z++) {
                for (int x = min.x(); x <= max.x(); x++) {
                    positions.add(BlockVector3.at(x, y, z));
                }
            }
        }
        return positions.iterator();
    }
}
