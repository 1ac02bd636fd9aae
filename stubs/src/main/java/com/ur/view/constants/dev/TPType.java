package com.ur.view.constants.dev;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's TPType: the teach pendant's type.
 */
public enum TPType implements Ids.Identified {
    STANDARD(0),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    TPType(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static TPType byId(int id) {
        return Ids.byId(TPType.class, id, UNKNOWN);
    }
}
