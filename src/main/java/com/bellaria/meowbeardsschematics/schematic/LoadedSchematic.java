/*
 * Holds one parsed schematic file: its path, block clipboard, offset, data version and entities.
 */
package com.bellaria.meowbeardsschematics.schematic;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import java.nio.file.Path;
import java.util.List;

public record LoadedSchematic(
        Path source,
        Clipboard blocks,
        BlockVector3 offset,
        int dataVersion,
        List<SchematicEntity> entities) {
    public LoadedSchematic {
        // List.copyOf gives an unmodifiable list and rejects a null list or null elements.
        entities = List.copyOf(entities);
    }
}
