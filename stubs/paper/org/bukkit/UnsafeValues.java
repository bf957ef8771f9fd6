// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface UnsafeValues {
    byte[] serializeEntity(Entity entity);

    Entity deserializeEntity(byte[] data, World world, boolean preserveUUID, boolean preservePassengers);
}
