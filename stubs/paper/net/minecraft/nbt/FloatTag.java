// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public Number box() {
        return value;
    }
}
