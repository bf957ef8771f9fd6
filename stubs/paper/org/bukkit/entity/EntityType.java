// Stand-in for Paper's API, which no registry here serves: compiled with the plug-in, never packed.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum EntityType {
    ITEM_DISPLAY, BLOCK_DISPLAY, TEXT_DISPLAY, INTERACTION, ARMOR_STAND, PIG, PLAYER;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
