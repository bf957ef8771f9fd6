// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.session.SessionOwner;

public interface Actor extends SessionOwner {
}
