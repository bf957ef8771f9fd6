// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.entity.Player;

public record BukkitPlayer(org.bukkit.entity.Player player) implements Player {
}
