/*
 * Converts entity positions between absolute world coordinates and offsets from a region's minimum
 * block corner, keeping fractional parts; relativeToMinimum and translated undo each other when
 * given the same minimum.
 */
package com.bellaria.meowbeardsschematics.schematic;

public final class EntityCoordinates {
    private EntityCoordinates() {
    }

    public static Relative relativeToMinimum(double x, double y, double z, int minimumX, int minimumY, int minimumZ) {
        return new Relative(x - minimumX, y - minimumY, z - minimumZ);
    }

    /**
     * Example: a relative x of 5.5 with target minimum 200 gives an absolute x of 205.5.
     */
    public static Absolute translated(Relative relative, int targetMinimumX, int targetMinimumY, int targetMinimumZ) {
        return new Absolute(
                targetMinimumX + relative.x(),
                targetMinimumY + relative.y(),
                targetMinimumZ + relative.z());
    }

    public record Relative(double x, double y, double z) {
    }

    public record Absolute(double x, double y, double z) {
    }
}
