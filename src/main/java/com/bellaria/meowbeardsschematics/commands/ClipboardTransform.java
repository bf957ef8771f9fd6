/*
 * Immutable quarter-turn rotation plus optional X and Z mirroring, applied to offsets and to
 * yaw/pitch facings. Mirroring is applied first, then the rotation around the vertical axis; Y is
 * never changed. rotate and the flip methods return new instances, and the constructor forces
 * every rotation into 0, 90, 180 or 270.
 */
package com.bellaria.meowbeardsschematics.commands;

public record ClipboardTransform(int rotationDegrees, boolean mirrorX, boolean mirrorZ) {
    public static final ClipboardTransform IDENTITY = new ClipboardTransform(0, false, false);

    public ClipboardTransform {
        // floorMod keeps the result non-negative: -90 becomes 270 and 450 becomes 90; anything not
        // a multiple of 90, such as 45, is rejected below.
        rotationDegrees = Math.floorMod(rotationDegrees, 360);
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Rotation must be 0, 90, 180, or 270 degrees.");
        }
    }

    /**
     * Example with rotation 90 and no mirror: offset (0, 0, 1) gives x 0, z 1, so the result is
     * (-1, 0, 0).
     */
    public Point apply(double offsetX, double offsetY, double offsetZ) {
        double x = mirrorX ? -offsetX : offsetX;
        double z = mirrorZ ? -offsetZ : offsetZ;
        return switch (rotationDegrees) {
            case 0 -> new Point(clean(x), clean(offsetY), clean(z));
            case 90 -> new Point(clean(-z), clean(offsetY), clean(x));
            case 180 -> new Point(clean(-x), clean(offsetY), clean(-z));
            case 270 -> new Point(clean(z), clean(offsetY), clean(-x));
            default -> throw new IllegalStateException("Unsupported normalized rotation " + rotationDegrees);
        };
    }

    /**
     * Turns the facing into a unit direction (yaw 0 points to +Z, positive pitch points down),
     * transforms it as an offset, and reads the angles back with atan2. Example: yaw 0, pitch 0
     * under a 90 rotation maps (0, 0, 1) to (-1, 0, -0), giving yaw 90 and pitch 0.
     */
    public Orientation apply(float yaw, float pitch) {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);

        Point direction = apply(
                -horizontal * Math.sin(yawRadians),
                -Math.sin(pitchRadians),
                horizontal * Math.cos(yawRadians)
        );

        // The horizontal length is unchanged by rotating or mirroring X and Z, so pitch comes back
        // as it went in.
        double transformedHorizontal = Math.hypot(direction.x(), direction.z());
        float transformedYaw = (float) Math.toDegrees(Math.atan2(-direction.x(), direction.z()));
        float transformedPitch = (float) Math.toDegrees(Math.atan2(-direction.y(), transformedHorizontal));
        return new Orientation(transformedYaw, transformedPitch);
    }

    public ClipboardTransform rotate(int clockwiseDegrees) {
        // The sum is wrapped by the constructor, e.g. 270 + 180 becomes 90.
        return new ClipboardTransform(rotationDegrees + clockwiseDegrees, mirrorX, mirrorZ);
    }

    // Mirroring reverses the rotation direction, so the rotation is negated.
    public ClipboardTransform flipX() {
        // Example: a 90 turn sends (0, 0, 1) to (-1, 0, 0); after flipX the transform is 270 with
        // mirrorX, which sends (0, 0, 1) to (1, 0, 0), the X mirror of the old result.
        return new ClipboardTransform(-rotationDegrees, !mirrorX, mirrorZ);
    }

    public ClipboardTransform flipZ() {
        return new ClipboardTransform(-rotationDegrees, mirrorX, !mirrorZ);
    }

    public ClipboardTransform flipBoth() {
        // The two negations cancel, so the angle is kept and both mirror flags toggle.
        return flipX().flipZ();
    }

    public String description() {
        // For example rotation 90 with both mirrors gives "90° clockwise, mirrored on X and Z".
        StringBuilder result = new StringBuilder(rotationDegrees + "° clockwise");
        if (mirrorX || mirrorZ) {
            result.append(", mirrored on ");
            if (mirrorX && mirrorZ) {
                result.append("X and Z");
            } else {
                result.append(mirrorX ? "X" : "Z");
            }
        }
        return result.toString();
    }

    // Snaps values that differ from a whole number only by floating-point noise.
    private static double clean(double value) {
        // Example: the cosine of 90 degrees in radians is about 6.1E-17 and snaps to 0, while 0.5
        // is left as is because it is far from any whole number.
        double rounded = Math.rint(value);
        return Math.abs(value - rounded) < 1.0E-12 ? rounded : value;
    }

    public record Point(double x, double y, double z) {
    }

    public record Orientation(float yaw, float pitch) {
    }
}
