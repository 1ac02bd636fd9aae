package com.ur.view.constants.comm;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's MessageType: the types of the controller's messages on port 30001.
 */
public enum MessageType implements Ids.Identified {
    DISCONNECT(-1),
    ROBOT_STATE(16),
    HMC_MESSAGE(22),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    MessageType(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static MessageType byId(int id) {
        return Ids.byId(MessageType.class, id, UNKNOWN);
    }
}
