// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.command;

public abstract class Command {
}
