package com.ur.monitor.model;

import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

/**
 * Plain stand-in for PolyScope's RobotMode model.
 */
public final class RobotMode {

    public final long timestamp;
    public final boolean emergencyStopped;
    public final boolean securityStopped;
    public final boolean programRunning;
    public final boolean programPaused;
    public final com.ur.view.constants.dev.RobotMode robotMode;
    public final ControlMode controlMode;
    public final SafetyMode safetyMode;
    public final double speedFraction;
    public final double speedScaling;
    public final double speedFractionLimit;

    public RobotMode(long timestamp, boolean emergencyStopped, boolean securityStopped, boolean programRunning,
                     boolean programPaused, com.ur.view.constants.dev.RobotMode robotMode, ControlMode controlMode,
                     SafetyMode safetyMode, double speedFraction, double speedScaling, double speedFractionLimit) {
        this.timestamp = timestamp;
        this.emergencyStopped = emergencyStopped;
        this.securityStopped = securityStopped;
        this.programRunning = programRunning;
        this.programPaused = programPaused;
        this.robotMode = robotMode;
        this.controlMode = controlMode;
        this.safetyMode = safetyMode;
        this.speedFraction = speedFraction;
        this.speedScaling = speedScaling;
        this.speedFractionLimit = speedFractionLimit;
    }
}
