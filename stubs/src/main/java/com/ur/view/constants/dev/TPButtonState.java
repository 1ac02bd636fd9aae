package com.ur.view.constants.dev;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's TPButtonState: the teach pendant's button.
 */
public enum TPButtonState implements Ids.Identified {
    RELEASED(0),
    PRESSED(1),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    TPButtonState(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static TPButtonState byId(int id) {
        return Ids.byId(TPButtonState.class, id, UNKNOWN);
    }
}
