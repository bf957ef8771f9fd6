/*
 * Per-player store pairing a loaded schematic with the transform to use for it. Loading a
 * schematic always starts from the identity transform, transform and resetTransform replace the
 * state atomically and fail when nothing is loaded, and remove clears the entry.
 */
package com.bellaria.meowbeardsschematics.clipboard;

import com.bellaria.meowbeardsschematics.commands.ClipboardTransform;
import com.bellaria.meowbeardsschematics.schematic.LoadedSchematic;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public final class PlayerSchematicClipboard {
    private final Map<UUID, ClipboardState> loaded = new ConcurrentHashMap<>();

    public void set(UUID playerId, LoadedSchematic schematic) {
        loaded.put(playerId, new ClipboardState(schematic, ClipboardTransform.IDENTITY));
    }

    public Optional<ClipboardState> get(UUID playerId) {
        return Optional.ofNullable(loaded.get(playerId));
    }

    public ClipboardState transform(UUID playerId, UnaryOperator<ClipboardTransform> operation) {
        // computeIfPresent runs atomically for this key in ConcurrentHashMap and returns null when
        // the player has no entry, which the check below turns into the user-facing error.
        ClipboardState updated = loaded.computeIfPresent(playerId, (ignored, state) ->
                new ClipboardState(state.schematic(), operation.apply(state.transform())));
        if (updated == null) {
            throw new IllegalArgumentException("Load a schematic with /mschem load <name> first.");
        }
        return updated;
    }

    public ClipboardState resetTransform(UUID playerId) {
        // Goes through transform, so resetting also requires a loaded schematic and throws the
        // same error otherwise.
        return transform(playerId, ignored -> ClipboardTransform.IDENTITY);
    }

    public void remove(UUID playerId) {
        loaded.remove(playerId);
    }

    public record ClipboardState(LoadedSchematic schematic, ClipboardTransform transform) {
    }
}
