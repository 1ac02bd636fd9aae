package com.ur.view.constants;

/**
 * Plain stand-in for how PolyScope's constants are found by the ids the controller sends.
 */
public final class Ids {

    /** The id of the constant that stands for every id an enum doesn't know. */
    public static final int UNKNOWN_ID = Integer.MIN_VALUE;

    public interface Identified {
        int getId();
    }

    private Ids() {
    }

    public static <E extends Enum<E> & Identified> E byId(Class<E> type, int id, E unknown) {
        for (E each : type.getEnumConstants()) {
            if (each.getId() == id) {
                return each;
            }
        }
        return unknown;
    }
}
