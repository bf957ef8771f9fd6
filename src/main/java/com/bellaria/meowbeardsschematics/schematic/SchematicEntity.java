/*
 * Holds one entity's relative position, namespaced id and NBT data, copying the tag on
 * construction and on every read.
 */
package com.bellaria.meowbeardsschematics.schematic;

import net.minecraft.nbt.CompoundTag;

public record SchematicEntity(double x, double y, double z, String id, CompoundTag data) {
    public SchematicEntity {
        data = data.copy();
    }

    @Override
    public CompoundTag data() {
        return data.copy();
    }
}
