// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {
    private final Map<SessionOwner, LocalSession> sessions = new ConcurrentHashMap<>();

    public LocalSession get(SessionOwner owner) {
        return sessions.computeIfAbsent(owner, ignored -> new LocalSession());
    }
}
