// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.plugin;

public interface PluginManager {
    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
