// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.extension.platform.Actor;

public interface Player extends Actor {
}
