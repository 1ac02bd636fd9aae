package com.ur.view.constants.runtime;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's ControlMode: the robot's control modes.
 */
public enum ControlMode implements Ids.Identified {
    POSITION(0),
    TEACH(1),
    FORCE(2),
    TORQUE(3),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    ControlMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static ControlMode byId(int id) {
        return Ids.byId(ControlMode.class, id, UNKNOWN);
    }
}
