/*
 * Checks that SchematicNames.normalize lower-cases a name and strips a .schem ending, allowing at
 * most 64 characters.
 */
package com.bellaria.meowbeardsschematics.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SchematicNamesTest {
    @Test
    void keepsSafeNamesLowerCaseWithoutTheExtension() {
        assertEquals("my_house-2", SchematicNames.normalize("My_House-2.schem"));
        assertEquals("a".repeat(64), SchematicNames.normalize("A".repeat(64)));
        // a.SCHEM fails because only a lower-case .schem ending is removed. Spaces, path steps,
        // and names that end up empty are refused.
        for (String bad : new String[] {"", ".schem", "a.SCHEM", "../house", "a b", "a".repeat(65)}) {
            assertThrows(IllegalArgumentException.class, () -> SchematicNames.normalize(bad), bad);
        }
    }
}
