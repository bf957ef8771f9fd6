// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzip-compressed binary NBT: a root compound with an empty name. */
public final class NbtIo {
    private NbtIo() {
    }

    /**
     * The accounter is ignored, so reading is not charged against any byte or depth budget;
     * Minecraft's reader checks both through it.
     */
    public static CompoundTag readCompressed(InputStream input, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(input));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(data, (byte) 10);
    }

    public static void writeCompressed(CompoundTag tag, OutputStream output) throws IOException {
        DataOutputStream data = new DataOutputStream(new GZIPOutputStream(output));
        data.writeByte(10);
        data.writeUTF("");
        write(data, tag);
        data.close();
    }

    private static Tag read(DataInput in, byte id) throws IOException {
        return switch (id) {
            case 1 -> ByteTag.valueOf(in.readByte());
            case 2 -> ShortTag.valueOf(in.readShort());
            case 3 -> IntTag.valueOf(in.readInt());
            case 4 -> LongTag.valueOf(in.readLong());
            case 5 -> FloatTag.valueOf(in.readFloat());
            case 6 -> DoubleTag.valueOf(in.readDouble());
            case 7 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield new ByteArrayTag(bytes);
            }
            case 8 -> StringTag.valueOf(in.readUTF());
            case 9 -> {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(read(in, type));
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte next = in.readByte(); next != 0; next = in.readByte()) {
                    compound.put(in.readUTF(), read(in, next));
                }
                yield compound;
            }
            case 11 -> {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                yield new IntArrayTag(ints);
            }
            case 12 -> {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                yield new LongArrayTag(longs);
            }
            default -> throw new IOException("Unknown NBT tag type " + id);
        };
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.value());
            case ShortTag t -> out.writeShort(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case ByteArrayTag t -> {
                out.writeInt(t.getAsByteArray().length);
                out.write(t.getAsByteArray());
            }
            case StringTag t -> out.writeUTF(t.value());
            case ListTag t -> {
                out.writeByte(t.isEmpty() ? 0 : t.get(0).getId());
                out.writeInt(t.size());
                for (Tag element : t) {
                    write(out, element);
                }
            }
            case CompoundTag t -> {
                for (String key : t.keySet()) {
                    out.writeByte(t.get(key).getId());
                    out.writeUTF(key);
                    write(out, t.get(key));
                }
                out.writeByte(0);
            }
            case IntArrayTag t -> {
                out.writeInt(t.getAsIntArray().length);
                for (int value : t.getAsIntArray()) {
                    out.writeInt(value);
                }
            }
            case LongArrayTag t -> {
                out.writeInt(t.getAsLongArray().length);
                for (long value : t.getAsLongArray()) {
                    out.writeLong(value);
                }
            }
            default -> throw new IOException("Unknown NBT tag " + tag.getClass().getName());
        }
    }
}
