// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.math.BlockVector3;

public interface Transform {
    BlockVector3 apply(BlockVector3 vector);
}
