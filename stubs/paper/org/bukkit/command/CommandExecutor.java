// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
