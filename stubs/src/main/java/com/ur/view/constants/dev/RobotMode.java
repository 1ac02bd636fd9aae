package com.ur.view.constants.dev;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's RobotMode: the robot's modes.
 */
public enum RobotMode implements Ids.Identified {
    NO_CONTROLLER(-1),
    DISCONNECTED(0),
    CONFIRM_SAFETY(1),
    BOOTING(2),
    POWER_OFF(3),
    POWER_ON(4),
    IDLE(5),
    BACKDRIVE(6),
    RUNNING(7),
    UPDATING(8),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    RobotMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static RobotMode byId(int id) {
        return Ids.byId(RobotMode.class, id, UNKNOWN);
    }
}
