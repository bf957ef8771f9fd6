/*
 * Round-trips SpongeV3Service through a temporary .schem file. written builds a 2×1×3 clipboard
 * with one text display. The tests either read that file back, or first corrupt its stored NBT and
 * check which IOException read raises.
 */
package com.bellaria.meowbeardsschematics.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpongeV3ServiceTest {
    @TempDir
    Path folder;
    final SpongeV3Service sponge = new SpongeV3Service();

    Path written() throws IOException {
        // The region runs from (4,64,4) to (5,64,6) and the origin is (5,64,5), so the offset read
        // back is minimum minus origin, (-1,0,-1).
        BlockArrayClipboard blocks = new BlockArrayClipboard(new CuboidRegion(BlockVector3.at(4, 64, 4), BlockVector3.at(5, 64, 6)));
        blocks.setOrigin(BlockVector3.at(5, 64, 5));
        CompoundTag data = new CompoundTag();
        data.putString("CustomName", "sign");
        Path file = folder.resolve("a.schem");
        // Fractional coordinates such as 1.0625 check that read returns sub-block positions
        // unrounded.
        sponge.write(file, blocks, List.of(new SchematicEntity(0.25, 1.0625, 2.75, "minecraft:text_display", data)));
        return file;
    }

    @Test
    void readKeepsTheOffsetAndSubBlockEntityPositions() throws IOException {
        LoadedSchematic loaded = sponge.read(written());
        assertEquals(BlockVector3.at(-1, 0, -1), loaded.offset());
        SchematicEntity entity = loaded.entities().get(0);
        assertEquals(List.of(0.25, 1.0625, 2.75, "minecraft:text_display", StringTag.valueOf("sign")),
                List.of(entity.x(), entity.y(), entity.z(), entity.id(), entity.data().get("CustomName")));
    }

    @Test
    void readRefusesABadVersionEntityPositionOrWidth() throws IOException {
        assertRefused(schematic -> schematic.putInt("Version", 2), "Unsupported Sponge schematic version 2; expected version 3");
        // An empty Pos list on the first entity.
        assertRefused(schematic -> ((CompoundTag) ((ListTag) schematic.get("Entities")).get(0)).put("Pos", new ListTag()),
                "Entities[0].Pos must contain exactly three doubles");
        assertRefused(schematic -> schematic.put("Width", ShortTag.valueOf((short) 0)), "Width must be a positive unsigned NBT short");
    }

    /**
     * Reads the written file's root, hands its Schematic compound to change, and writes the file
     * back. It then expects read to fail with exactly the message given.
     */
    void assertRefused(Consumer<CompoundTag> change, String message) throws IOException {
        Path file = written();
        CompoundTag root;
        try (InputStream input = Files.newInputStream(file)) {
            root = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
        }
        change.accept((CompoundTag) root.get("Schematic"));
        try (OutputStream output = Files.newOutputStream(file)) {
            NbtIo.writeCompressed(root, output);
        }
        assertEquals(message, assertThrows(IOException.class, () -> sponge.read(file)).getMessage());
    }
}
