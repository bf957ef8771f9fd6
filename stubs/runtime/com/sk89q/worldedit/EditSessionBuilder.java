// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.world.World;

/** Builds an edit session on the world it is given; the actor only matters to a real server's limits. */
public final class EditSessionBuilder {
    private World world;

    public EditSessionBuilder world(World world) {
        this.world = world;
        return this;
    }

    public EditSessionBuilder actor(Actor actor) {
        return this;
    }

    public EditSession build() {
        return new EditSession(world);
    }
}
