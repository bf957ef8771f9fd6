// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public Number box() {
        return value;
    }
}
