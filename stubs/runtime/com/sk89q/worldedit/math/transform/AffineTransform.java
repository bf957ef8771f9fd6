// Stand-in for WorldEdit's run time, which cannot run outside a real server: only what the plug-in calls.
package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * A 3x3 matrix, row by row. Each call adds its step on the right, so in rotateY(a).scale(s) the
 * scale applies first.
 */
public class AffineTransform implements Transform {
    private final double[] matrix;

    public AffineTransform() {
        this(new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
    }

    private AffineTransform(double[] matrix) {
        this.matrix = matrix;
    }

    /** Degrees; rotateY(-90) turns (1, 0, 0) into (0, 0, 1). */
    public AffineTransform rotateY(double theta) {
        double cos = Math.cos(Math.toRadians(theta));
        double sin = Math.sin(Math.toRadians(theta));
        return concatenate(new double[] {cos, 0, sin, 0, 1, 0, -sin, 0, cos});
    }

    public AffineTransform scale(double x, double y, double z) {
        return concatenate(new double[] {x, 0, 0, 0, y, 0, 0, 0, z});
    }

    private AffineTransform concatenate(double[] step) {
        double[] result = new double[9];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                for (int k = 0; k < 3; k++) {
                    result[3 * row + column] += matrix[3 * row + k] * step[3 * k + column];
                }
            }
        }
        return new AffineTransform(result);
    }

    /** Whole blocks: each coordinate is rounded. */
    @Override
    public BlockVector3 apply(BlockVector3 vector) {
        int[] result = new int[3];
        for (int row = 0; row < 3; row++) {
            result[row] = (int) Math.round(matrix[3 * row] * vector.x() + matrix[3 * row + 1] * vector.y()
                    + matrix[3 * row + 2] * vector.z());
        }
        return BlockVector3.at(result[0], result[1], result[2]);
    }
}
