// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

import org.bukkit.entity.Player;

import standin.StandInWorld;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return (StandInWorld) world;
    }

    public static BukkitPlayer adapt(Player player) {
        return new BukkitPlayer(player);
    }
}
