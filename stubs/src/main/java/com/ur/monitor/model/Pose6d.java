package com.ur.monitor.model;

import java.io.DataInput;
import java.io.IOException;

/**
 * Plain stand-in for PolyScope's Pose6d: a position and a rotation vector.
 */
public final class Pose6d {

    public final double x;
    public final double y;
    public final double z;
    public final double rx;
    public final double ry;
    public final double rz;

    public Pose6d(double x, double y, double z, double rx, double ry, double rz) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
    }

    public static Pose6d from(DataInput stream) throws IOException {
        return new Pose6d(stream.readDouble(), stream.readDouble(), stream.readDouble(),
                stream.readDouble(), stream.readDouble(), stream.readDouble());
    }
}
