/*
 * Checks that PlayerPasteHistory keeps one record per player: set replaces the older record, and
 * remove takes both the player and the record expected.
 */
package com.bellaria.meowbeardsschematics.clipboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerPasteHistoryTest {
    @Test
    void removeKeepsANewerRecord() {
        PlayerPasteHistory history = new PlayerPasteHistory();
        UUID player = UUID.randomUUID();
        var older = new PlayerPasteHistory.PasteRecord(UUID.randomUUID(), null, List.of());
        var newer = new PlayerPasteHistory.PasteRecord(UUID.randomUUID(), null, List.of());
        history.set(player, older);
        history.set(player, newer);
        // remove clears the entry only while it still holds the given record, so a stale caller
        // cannot drop a newer paste; it returns whether anything was cleared.
        assertFalse(history.remove(player, older));
        assertEquals(Optional.of(newer), history.get(player));
        assertTrue(history.remove(player, newer));
        assertEquals(Optional.empty(), history.get(player));
    }
}
