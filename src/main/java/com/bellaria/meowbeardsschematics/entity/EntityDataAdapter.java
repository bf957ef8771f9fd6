/*
 * Converts a live entity to NBT data, and spawns an entity back from such data at a location.
 */
package com.bellaria.meowbeardsschematics.entity;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface EntityDataAdapter {
    CompoundTag serialize(Entity entity);
    Entity spawn(String id, CompoundTag data, int dataVersion, Location location);
}
