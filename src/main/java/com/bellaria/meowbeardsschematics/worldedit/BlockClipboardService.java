/*
 * Copies a world region into a clipboard, pastes a clipboard back with rotation and mirroring, and
 * reverts a paste; the EditSession that paste returns is the history that undo replays.
 */
package com.bellaria.meowbeardsschematics.worldedit;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.ForwardExtentCopy;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.world.World;

public final class BlockClipboardService
{
    public Clipboard copy(World world, Region region, BlockVector3 origin) throws WorldEditException
    {
        BlockArrayClipboard clipboard = new BlockArrayClipboard(region);
        clipboard.setOrigin(origin);

        // Copying from the region's minimum point keeps clipboard coordinates equal to world
        // coordinates, so the origin set above decides where pastes anchor.
        ForwardExtentCopy copy = new ForwardExtentCopy(world, region, clipboard, region.getMinimumPoint());
        copy.setCopyingEntities(false);
        copy.setCopyingBiomes(true);
        Operations.complete(copy);
        return clipboard;
    }

    public EditSession paste(Clipboard clipboard, World world, Player actor, BlockVector3 origin,
                             boolean ignoreAir, int rotationDegrees, boolean mirrorX, boolean mirrorZ)
            throws WorldEditException
    {
        EditSession editSession = WorldEdit.getInstance().newEditSessionBuilder().world(world).actor(actor).build();
        try (editSession)
        {
            ClipboardHolder holder = new ClipboardHolder(clipboard);
            holder.setTransform(new AffineTransform()
                    .rotateY(-rotationDegrees)
                    .scale(mirrorX ? -1d : 1d, 1d, mirrorZ ? -1d : 1d));
            Operations.complete(holder.createPaste(editSession).to(origin)
                    .ignoreAirBlocks(ignoreAir)
                    .copyEntities(false)
                    .copyBiomes(clipboard.hasBiomes()).build());
        }
        // Closing the session in the try block flushes its changes, but it still records them for
        // undo.
        return editSession;
    }

    public void undo(EditSession blockHistory, World world)
    {
        try (EditSession undoSession = WorldEdit.getInstance().newEditSession(world))
        {
            // Changes are reversed into a fresh session, and closing that session flushes them to
            // the world.
            blockHistory.undo(undoSession);
        }
    }
}
