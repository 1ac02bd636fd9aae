package com.ur.view.constants.runtime;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's SpeedMode: the robot's speed modes.
 */
public enum SpeedMode implements Ids.Identified {
    NORMAL(0),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    SpeedMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static SpeedMode byId(int id) {
        return Ids.byId(SpeedMode.class, id, UNKNOWN);
    }
}
