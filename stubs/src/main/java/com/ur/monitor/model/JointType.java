package com.ur.monitor.model;

/**
 * Plain stand-in for PolyScope's JointType: the robot arm's joints from the base out.
 */
public enum JointType {
    BASE, SHOULDER, ELBOW, WRIST1, WRIST2, WRIST3;

    public int getJointNumber() {
        return ordinal();
    }
}
