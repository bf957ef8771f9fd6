/*
 * Implements the adapter through the server's unsafe entity serialization, which exchanges
 * gzip-compressed NBT bytes that decode and encode convert to and from CompoundTag. serialize
 * strips identity, passenger, id, position and data-version fields, so the stored tag holds only
 * the entity's own state. spawn copies the incoming tag and strips the same identity fields again.
 * It then writes id, DataVersion, Pos and Rotation from its arguments before deserializing and
 * spawning. Interaction entities also lose their recorded attack and interaction on both paths.
 */
package com.bellaria.meowbeardsschematics.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public final class PaperNativeEntityDataAdapter implements EntityDataAdapter {
    /**
     * Removed on both serialize and spawn, so stored data never carries the source entity's UUID,
     * world or riders, and data read from a file has them removed again before spawning.
     */
    private static final String[] IDENTITY_FIELDS = {
            "UUID", "UUIDMost", "UUIDLeast", "WorldUUIDMost", "WorldUUIDLeast", "Passengers"
    };

    @Override
    public CompoundTag serialize(Entity entity) {
        CompoundTag fullData = decode(Bukkit.getUnsafe().serializeEntity(entity));
        for (String field : IDENTITY_FIELDS) {
            fullData.remove(field);
        }
        sanitizeTransientState(entity.getType().getKey().toString(), fullData);
        // id, Pos and DataVersion are kept by the schematic entry and supplied again by spawn, so
        // they are not duplicated inside the data.
        fullData.remove("id");
        fullData.remove("Pos");
        fullData.remove("DataVersion");
        return fullData;
    }

    @Override
    public Entity spawn(String entityId, CompoundTag data, int dataVersion, Location location) {
        // Works on a copy so the removals and puts below leave the caller's tag unchanged.
        CompoundTag fullData = data.copy();
        for (String field : IDENTITY_FIELDS) {
            fullData.remove(field);
        }
        sanitizeTransientState(entityId, fullData);
        fullData.putString("id", entityId);
        // Records which game data version the tag was written with, alongside the data handed to
        // the server.
        fullData.putInt("DataVersion", dataVersion);
        ListTag position = new ListTag();
        position.add(DoubleTag.valueOf(location.getX()));
        position.add(DoubleTag.valueOf(location.getY()));
        position.add(DoubleTag.valueOf(location.getZ()));
        fullData.put("Pos", position);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(location.getYaw()));
        rotation.add(FloatTag.valueOf(location.getPitch()));
        fullData.put("Rotation", rotation);

        Entity entity = Bukkit.getUnsafe().deserializeEntity(
                encode(fullData), location.getWorld(), false, false);
        // spawnAt returns false when the spawn is refused; throwing keeps an unspawned entity from
        // being returned as if it had spawned.
        if (!entity.spawnAt(location, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
            throw new IllegalStateException("Paper rejected the entity spawn");
        }
        return entity;
    }

    /**
     * Takes the namespaced id because serialize reads it from the entity while spawn receives it
     * as an argument; tags for any other id are left untouched.
     */
    static void sanitizeTransientState(String entityId, CompoundTag data) {
        if (!"minecraft:interaction".equals(entityId)) {
            return;
        }
        // Interaction entities keep their last attack and interaction; that state is not copied.
        data.remove("attack");
        data.remove("interaction");
    }

    private static CompoundTag decode(byte[] bytes) {
        try {
            // unlimitedHeap puts no size limit on the decoded tag; an IOException is rethrown
            // unchecked so it reaches the collector's RuntimeException handler.
            return NbtIo.readCompressed(new ByteArrayInputStream(bytes), NbtAccounter.unlimitedHeap());
        } catch (IOException exception) {
            throw new IllegalArgumentException("Paper returned invalid compressed entity NBT", exception);
        }
    }

    private static byte[] encode(CompoundTag tag) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            NbtIo.writeCompressed(tag, output);
            return output.toByteArray();
        } catch (IOException exception) {
            throw new IllegalStateException("Could not encode entity NBT", exception);
        }
    }
}
