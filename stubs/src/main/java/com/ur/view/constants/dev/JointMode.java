package com.ur.view.constants.dev;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's JointMode: the modes of a joint or the tool.
 */
public enum JointMode implements Ids.Identified {
    POWER_OFF(239),
    BOOTING(247),
    FAULT(252),
    RUNNING(253),
    IDLE(255),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    JointMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static JointMode byId(int id) {
        return Ids.byId(JointMode.class, id, UNKNOWN);
    }
}
