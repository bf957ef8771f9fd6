// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit;

import java.util.UUID;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    UnsafeValues getUnsafe();

    World getWorld(UUID uid);
}
