// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
    public enum SpawnReason {
        CUSTOM
    }
}
