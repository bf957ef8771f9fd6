// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public Number box() {
        return value;
    }
}
