/*
 * Thread-safe per-player record of the latest paste: a world id, the WorldEdit edit session
 * holding its block changes, and the spawned entity ids. Each set replaces the player's earlier
 * record.
 */
package com.bellaria.meowbeardsschematics.clipboard;

import com.sk89q.worldedit.EditSession;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerPasteHistory {
    private final Map<UUID, PasteRecord> records = new ConcurrentHashMap<>();

    public void set(UUID playerId, PasteRecord record) {
        records.put(playerId, record);
    }

    public Optional<PasteRecord> get(UUID playerId) {
        return Optional.ofNullable(records.get(playerId));
    }

    /**
     * Removes only while the stored record still equals expected and returns false otherwise, so a
     * record replaced by a later set survives a stale caller.
     */
    public boolean remove(UUID playerId, PasteRecord expected) {
        return records.remove(playerId, expected);
    }

    public record PasteRecord(UUID worldId, EditSession blockHistory, List<UUID> entityIds) {
        public PasteRecord {
            // Stored as an unmodifiable copy; a null list or null id throws.
            entityIds = List.copyOf(entityIds);
        }
    }
}
