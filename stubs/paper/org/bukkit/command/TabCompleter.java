// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
