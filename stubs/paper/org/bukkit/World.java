// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;

public interface World {
    Chunk getChunkAt(int x, int z);

    Entity getEntity(UUID uuid);

    UUID getUID();

    String getName();
}
