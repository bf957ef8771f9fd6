// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.CreatureSpawnEvent;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    void remove();

    boolean spawnAt(Location location, CreatureSpawnEvent.SpawnReason reason);
}
