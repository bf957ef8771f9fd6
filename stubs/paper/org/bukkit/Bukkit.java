// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit;

import java.util.UUID;

/** Hands each static call to the running server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static UnsafeValues getUnsafe() {
        return server.getUnsafe();
    }

    public static World getWorld(UUID uid) {
        return server.getWorld(uid);
    }
}
