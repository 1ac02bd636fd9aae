package com.ur.view.constants.dev;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's SafetyMode: the robot's safety modes; an unknown id is undefined.
 */
public enum SafetyMode implements Ids.Identified {
    NORMAL(1),
    REDUCED(2),
    PROTECTIVE_STOP(3),
    RECOVERY(4),
    SAFEGUARD_STOP(5),
    SYSTEM_EMERGENCY_STOP(6),
    ROBOT_EMERGENCY_STOP(7),
    VIOLATION(8),
    FAULT(9),
    VALIDATE_JOINT_ID(10),
    UNDEFINED_SAFETY_MODE(11);

    private final int id;

    SafetyMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static SafetyMode byId(int id) {
        return Ids.byId(SafetyMode.class, id, UNDEFINED_SAFETY_MODE);
    }
}
