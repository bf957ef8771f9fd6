/*
 * Checks the rules behind the rotate, mirror and paste subcommands without a server: how
 * ClipboardTransform combines turns and flips on points and facings, and which arguments
 * PasteOptions accepts.
 */
package com.bellaria.meowbeardsschematics.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandRulesTest {
    @Test
    void rotationWrapsIntoOneTurnAndRejectsOtherAngles() {
        // 270 + 180 = 450, which is kept inside one turn as 90.
        assertEquals(90, ClipboardTransform.IDENTITY.rotate(270).rotate(180).rotationDegrees());
        assertEquals(270, ClipboardTransform.IDENTITY.rotate(-90).rotationDegrees());
        assertThrows(IllegalArgumentException.class, () -> ClipboardTransform.IDENTITY.rotate(45));
    }

    @Test
    void flipsMirrorBeforeTheRotationTheyReverse() {
        ClipboardTransform turned = ClipboardTransform.IDENTITY.rotate(90);
        // A 90° turn maps (x,y,z) to (-z,y,x), so (1,2,3) becomes (-3,2,1).
        assertEquals(new ClipboardTransform.Point(-3, 2, 1), turned.apply(1, 2, 3));
        ClipboardTransform flipped = turned.flipX();
        assertEquals(new ClipboardTransform(270, true, false), flipped);
        // The mirror comes first and the turn second. Negating X gives (-0.25,2,1.5), and the 270°
        // turn, (x,z) to (z,-x), then gives (1.5,2,0.25).
        assertEquals(new ClipboardTransform.Point(1.5, 2, 0.25), flipped.apply(0.25, 2, 1.5));
        assertEquals(new ClipboardTransform(90, true, true), flipped.flipZ());
    }

    @Test
    void facingTurnsAndMirrorsWithTheBuild() {
        ClipboardTransform.Orientation turned = ClipboardTransform.IDENTITY.rotate(90).apply(0F, 30F);
        assertEquals(90F, turned.yaw(), 1E-4);
        assertEquals(30F, turned.pitch(), 1E-4);
        // Mirroring on X negates yaw, taking 45 to -45. Mirroring on Z takes 45 to 180 - 45 = 135.
        // Pitch is kept in each case.
        assertEquals(-45F, ClipboardTransform.IDENTITY.flipX().apply(45F, -20F).yaw(), 1E-4);
        assertEquals(-20F, ClipboardTransform.IDENTITY.flipX().apply(45F, -20F).pitch(), 1E-4);
        assertEquals(135F, ClipboardTransform.IDENTITY.flipZ().apply(45F, 0F).yaw(), 1E-4);
    }

    @Test
    void pasteTakesOnlyTheAirFlag() {
        // parse gets the whole argument array, subcommand included. The flag matches in either
        // case and may appear only once.
        assertFalse(PasteOptions.parse(new String[] {"paste"}).ignoreAir());
        assertTrue(PasteOptions.parse(new String[] {"paste", "-A"}).ignoreAir());
        assertThrows(IllegalArgumentException.class, () -> PasteOptions.parse(new String[] {"paste", "-b"}));
        assertThrows(IllegalArgumentException.class, () -> PasteOptions.parse(new String[] {"paste", "-a", "-a"}));
    }
}
