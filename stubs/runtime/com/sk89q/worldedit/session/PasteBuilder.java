// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.transform.Transform;

/** Pastes the clipboard block at p to to + T(p - origin). */
public class PasteBuilder {
    private final Clipboard clipboard;
    private final Transform transform;
    private final Extent target;
    private BlockVector3 to = BlockVector3.ZERO;
    private boolean ignoreAirBlocks;

    PasteBuilder(Clipboard clipboard, Transform transform, Extent target) {
        this.clipboard = clipboard;
        this.transform = transform;
        this.target = target;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    /**
     * The argument is ignored, so no entities are pasted, unlike WorldEdit, where this turns
     * entity copying on.
     */
    public PasteBuilder copyEntities(boolean copyEntities) {
        return this;
    }

    /**
     * Ignored too, whereas WorldEdit pastes the clipboard's biomes when this is set.
     */
    public PasteBuilder copyBiomes(boolean copyBiomes) {
        return this;
    }

    public Operation build() {
        return () -> {
            for (BlockVector3 position : clipboard.getRegion()) {
                String block = clipboard.getBlock(position);
                if (!(ignoreAirBlocks && block.equals(Extent.AIR))) {
                    target.setBlock(to.add(transform.apply(position.subtract(clipboard.getOrigin()))), block);
                }
            }
        };
    }
}
