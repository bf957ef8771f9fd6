/*
 * Writes and reads Sponge version 3 schematic files, with WorldEdit handling the blocks while
 * entities are handled as raw NBT. write has WorldEdit encode the clipboard in memory and decodes
 * that into an NBT tree. It then replaces Schematic.Entities with its own list and saves through a
 * temporary file moved over the target. read validates the header and parses the entities itself.
 * It then hands WorldEdit a re-encoded copy without the Entities list. Both directions use the
 * same entry layout: Pos as three numbers, Id as a string and Data as a compound.
 */
package com.bellaria.meowbeardsschematics.schematic;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.BuiltInClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardWriter;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class SpongeV3Service {
    public void write(Path target, Clipboard blocks, List<SchematicEntity> entities) throws IOException {
        ByteArrayOutputStream encodedBlocks = new ByteArrayOutputStream();
        try (ClipboardWriter writer = BuiltInClipboardFormat.SPONGE_V3_SCHEMATIC.getWriter(encodedBlocks)) {
            writer.write(blocks);
        }
        // Decodes the compressed bytes WorldEdit just produced so the entity list can be added to
        // its output; a missing Schematic compound raises an IOException.
        CompoundTag root = NbtIo.readCompressed(
                new ByteArrayInputStream(encodedBlocks.toByteArray()), NbtAccounter.unlimitedHeap());
        CompoundTag schematic = requireCompound(root, "Schematic");
        ListTag entityList = new ListTag();
        for (SchematicEntity entity : entities) {
            CompoundTag entry = new CompoundTag();
            entry.put("Pos", doubleList(entity.x(), entity.y(), entity.z()));
            entry.putString("Id", entity.id());
            entry.put("Data", entity.data());
            entityList.add(entry);
        }
        // put replaces any Entities list WorldEdit wrote, so only the passed entities appear; an
        // empty list still writes an empty Entities tag.
        schematic.put("Entities", entityList);

        Files.createDirectories(target.getParent());
        // Example: plot.schem is first written as plot.schem.tmp in the same directory, which
        // keeps the move on one file system.
        Path temporary = target.resolveSibling(target.getFileName() + ".tmp");
        try {
            try (OutputStream output = Files.newOutputStream(temporary)) {
                NbtIo.writeCompressed(root, output);
            }
            moveAtomicallyWherePossible(temporary, target);
        } finally {
            // After a successful move the temporary file no longer exists, so this does nothing;
            // after a failure it removes the partial file.
            Files.deleteIfExists(temporary);
        }
    }

    public LoadedSchematic read(Path source) throws IOException {
        CompoundTag root;
        try (InputStream input = Files.newInputStream(source)) {
            root = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
        }
        CompoundTag schematic = requireCompound(root, "Schematic");
        int version = requireInt(schematic, "Version");
        // Any other version is rejected before WorldEdit sees the data.
        if (version != 3) {
            throw new IOException("Unsupported Sponge schematic version " + version + "; expected version 3");
        }
        int dataVersion = requireInt(schematic, "DataVersion");
        // The dimensions are only checked, not kept; WorldEdit reads them again from the
        // re-encoded tag.
        requirePositiveUnsignedShort(schematic, "Width");
        requirePositiveUnsignedShort(schematic, "Height");
        requirePositiveUnsignedShort(schematic, "Length");
        BlockVector3 offset = readOffset(schematic);
        List<SchematicEntity> entities = readEntities(schematic);

        // Entities are read above; WorldEdit only gets the blocks.
        CompoundTag blocksOnlyRoot = root.copy();
        requireCompound(blocksOnlyRoot, "Schematic").remove("Entities");
        ByteArrayOutputStream encodedBlocksOnly = new ByteArrayOutputStream();
        NbtIo.writeCompressed(blocksOnlyRoot, encodedBlocksOnly);
        Clipboard blocks;
        try (InputStream input = new ByteArrayInputStream(encodedBlocksOnly.toByteArray());
             ClipboardReader reader = BuiltInClipboardFormat.SPONGE_V3_SCHEMATIC.getReader(input)) {
            blocks = reader.read();
        }
        return new LoadedSchematic(source, blocks, offset, dataVersion, entities);
    }

    private static List<SchematicEntity> readEntities(CompoundTag schematic) throws IOException {
        Tag rawEntities = schematic.get("Entities");
        // A missing Entities tag means no entities rather than an error.
        if (rawEntities == null) return List.of();
        if (!(rawEntities instanceof ListTag list)) {
            throw new IOException("Schematic.Entities must be a list");
        }
        List<SchematicEntity> result = new ArrayList<>(list.size());
        for (int index = 0; index < list.size(); index++) {
            if (!(list.get(index) instanceof CompoundTag entry)) {
                throw new IOException("Entities[" + index + "] must be a compound");
            }
            Tag rawId = entry.get("Id");
            // Blank ids such as "  " are rejected, as are non-string tags.
            if (!(rawId instanceof StringTag idTag) || idTag.value().isBlank()) {
                throw new IOException("Entities[" + index + "].Id must be a non-empty string");
            }
            double[] pos = readPosition(entry, index);
            Tag rawData = entry.get("Data");
            // Missing or non-compound Data becomes an empty tag instead of failing the read.
            CompoundTag data = rawData instanceof CompoundTag compound ? compound.copy() : new CompoundTag();
            result.add(new SchematicEntity(pos[0], pos[1], pos[2], idTag.value(), data));
        }
        return result;
    }

    private static double[] readPosition(CompoundTag entry, int entityIndex) throws IOException {
        Tag rawPosition = entry.get("Pos");
        // Any numeric tag is accepted per coordinate, so an int 5 is read as 5.0; only the count
        // of exactly three is enforced here.
        if (!(rawPosition instanceof ListTag position) || position.size() != 3) {
            throw new IOException("Entities[" + entityIndex + "].Pos must contain exactly three doubles");
        }
        double[] result = new double[3];
        for (int coordinate = 0; coordinate < 3; coordinate++) {
            if (!(position.get(coordinate) instanceof NumericTag number)) {
                throw new IOException("Entities[" + entityIndex + "].Pos must contain numbers");
            }
            result[coordinate] = number.doubleValue();
            // NaN and infinities are rejected, so every stored coordinate is a finite double.
            if (!Double.isFinite(result[coordinate])) {
                throw new IOException("Entities[" + entityIndex + "].Pos contains a non-finite value");
            }
        }
        return result;
    }

    private static BlockVector3 readOffset(CompoundTag schematic) throws IOException {
        Tag rawOffset = schematic.get("Offset");
        // Offset is optional; when absent it defaults to zero.
        if (rawOffset == null) return BlockVector3.ZERO;
        if (!(rawOffset instanceof IntArrayTag offset) || offset.getAsIntArray().length != 3) {
            throw new IOException("Schematic.Offset must contain exactly three integers");
        }
        int[] values = offset.getAsIntArray();
        return BlockVector3.at(values[0], values[1], values[2]);
    }

    private static CompoundTag requireCompound(CompoundTag parent, String name) throws IOException {
        Tag value = parent.get(name);
        if (value instanceof CompoundTag compound) return compound;
        throw new IOException(name + " must be an NBT compound");
    }

    private static int requireInt(CompoundTag parent, String name) throws IOException {
        Tag value = parent.get(name);
        // Only an IntTag qualifies; a short or long tag with the same value fails.
        if (value instanceof IntTag integer) return integer.intValue();
        throw new IOException(name + " must be an NBT int");
    }

    private static void requirePositiveUnsignedShort(CompoundTag schematic, String name) throws IOException {
        Tag value = schematic.get(name);
        // Masking with 0xffff reads the short as unsigned, so a stored -1 counts as 65535 and only
        // 0 is rejected.
        if (!(value instanceof ShortTag number) || (number.shortValue() & 0xffff) == 0) {
            throw new IOException(name + " must be a positive unsigned NBT short");
        }
    }

    private static ListTag doubleList(double x, double y, double z) {
        ListTag list = new ListTag();
        list.add(DoubleTag.valueOf(x));
        list.add(DoubleTag.valueOf(y));
        list.add(DoubleTag.valueOf(z));
        return list;
    }

    /**
     * Falls back to a plain replacing move when the file system cannot move atomically.
     */
    private static void moveAtomicallyWherePossible(Path source, Path target) throws IOException {
        try {
            Files.move(source, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
