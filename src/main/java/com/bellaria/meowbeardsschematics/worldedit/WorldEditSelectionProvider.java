package com.bellaria.meowbeardsschematics.worldedit;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

import org.bukkit.entity.Player;

public final class WorldEditSelectionProvider
{
    /**
     * The player's WorldEdit selection in the world the player stands in. Throws
     * IncompleteRegionException while it is incomplete or lies in another world.
     */
    public Selection selection(Player player) throws IncompleteRegionException
    {
        World world = BukkitAdapter.adapt(player.getWorld());
        Region region = WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player)).getSelection(world);
        return new Selection(world, region);
    }

    public record Selection(World world, Region region)
    {
    }
}
