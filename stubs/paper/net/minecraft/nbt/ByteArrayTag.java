// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

public final class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public byte[] getAsByteArray() {
        return data;
    }

    @Override
    public byte getId() {
        return 7;
    }

    @Override
    public Tag copy() {
        return new ByteArrayTag(data.clone());
    }
}
