// Stand-in for Minecraft's NBT, which no registry here serves: compiled with the plug-in, never packed.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();
}
