// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.ShortTag;

/** Sponge schematic version 3: Blocks.Data holds one varint palette index a block, x fastest, then z, then y. */
public enum BuiltInClipboardFormat {
    SPONGE_V3_SCHEMATIC;

    /** The data version of the Minecraft release the stand-in server plays. */
    private static final int DATA_VERSION = 4189;

    public ClipboardWriter getWriter(OutputStream output) {
        return clipboard -> {
            Region region = clipboard.getRegion();
            BlockVector3 min = region.getMinimumPoint();
            BlockVector3 size = region.getMaximumPoint().subtract(min).add(BlockVector3.at(1, 1, 1));
            CompoundTag palette = new CompoundTag();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (BlockVector3 position : region) {
                String block = clipboard.getBlock(position);
                if (palette.get(block) == null) {
                    palette.putInt(block, palette.keySet().size());
                }
                int index = ((IntTag) palette.get(block)).value();
                for (; (index & ~0x7F) != 0; index >>>= 7) {
                    data.write(index & 0x7F | 0x80);
                }
                data.write(index);
            }
            CompoundTag blocks = new CompoundTag();
            blocks.put("Palette", palette);
            blocks.put("Data", new ByteArrayTag(data.toByteArray()));
            BlockVector3 offset = min.subtract(clipboard.getOrigin());
            CompoundTag schematic = new CompoundTag();
            schematic.putInt("Version", 3);
            // A fixed number here, where WorldEdit writes the data version of the platform it runs
            // on.
            schematic.putInt("DataVersion", DATA_VERSION);
            schematic.put("Width", ShortTag.valueOf((short) size.x()));
            schematic.put("Height", ShortTag.valueOf((short) size.y()));
            schematic.put("Length", ShortTag.valueOf((short) size.z()));
            schematic.put("Offset", new IntArrayTag(new int[] {offset.x(), offset.y(), offset.z()}));
            // Only block states are written, while WorldEdit's writer also stores the clipboard's
            // biomes and entities.
            schematic.put("Blocks", blocks);
            CompoundTag root = new CompoundTag();
            root.put("Schematic", schematic);
            NbtIo.writeCompressed(root, output);
        };
    }

    /** The clipboard read has its origin at zero and its minimum at the stored Offset. */
    public ClipboardReader getReader(InputStream input) {
        return () -> {
            // DataVersion is never read, so no block state is upgraded, unlike WorldEdit, which
            // brings older data up to the running version.
            CompoundTag schematic = (CompoundTag) NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap()).get("Schematic");
            int[] offset = ((IntArrayTag) schematic.get("Offset")).getAsIntArray();
            BlockVector3 min = BlockVector3.at(offset[0], offset[1], offset[2]);
            BlockVector3 max = min.add(BlockVector3.at(size(schematic, "Width"), size(schematic, "Height"), size(schematic, "Length")));
            BlockArrayClipboard clipboard = new BlockArrayClipboard(new CuboidRegion(min, max));
            clipboard.setOrigin(BlockVector3.ZERO);
            CompoundTag blocks = (CompoundTag) schematic.get("Blocks");
            CompoundTag palette = (CompoundTag) blocks.get("Palette");
            String[] states = new String[palette.keySet().size()];
            for (String state : palette.keySet()) {
                states[((IntTag) palette.get(state)).value()] = state;
            }
            byte[] data = ((ByteArrayTag) blocks.get("Data")).getAsByteArray();
            int at = 0;
            for (BlockVector3 position : clipboard.getRegion()) {
                int index = 0;
                for (int shift = 0; ; shift += 7) {
                    byte next = data[at++];
                    index |= (next & 0x7F) << shift;
                    if (next >= 0) {
                        break;
                    }
                }
                clipboard.setBlock(position, states[index]);
            }
            return clipboard;
        };
    }

    /** The stored unsigned size less one, the distance from minimum to maximum. */
    private static int size(CompoundTag schematic, String name) {
        return (((ShortTag) schematic.get(name)).value() & 0xFFFF) - 1;
    }
}
