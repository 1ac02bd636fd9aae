package com.ur.monitor.model;

/**
 * Plain stand-in for PolyScope's JointSpeedVector: a speed for each joint.
 */
public final class JointSpeedVector {

    private final double[] speeds;

    public JointSpeedVector(double[] speeds) {
        this.speeds = speeds;
    }

    public double getJoint(JointType jointType) {
        return speeds[jointType.getJointNumber()];
    }
}
