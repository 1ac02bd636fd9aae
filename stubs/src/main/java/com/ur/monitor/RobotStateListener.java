package com.ur.monitor;

/**
 * Plain stand-in for PolyScope's RobotStateListener.
 */
public interface RobotStateListener {

    void updateRobotState(RobotState robotState);
}
