package com.ur.monitor.model;

import com.ur.view.constants.dev.JointMode;

/**
 * Plain stand-in for PolyScope's Joint model.
 */
public final class Joint {

    public final JointType jointType;
    public final double position;
    public final double targetPosition;
    public final double speed;
    public final float current;
    public final float voltage;
    public final float motorTemperature;
    public final float microTemperature;
    public final JointMode mode;

    public Joint(JointType jointType, double position, double targetPosition, double speed, float current, float voltage,
                 float motorTemperature, float microTemperature, JointMode mode) {
        this.jointType = jointType;
        this.position = position;
        this.targetPosition = targetPosition;
        this.speed = speed;
        this.current = current;
        this.voltage = voltage;
        this.motorTemperature = motorTemperature;
        this.microTemperature = microTemperature;
        this.mode = mode;
    }
}
