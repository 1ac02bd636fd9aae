package com.ur.lang;

/**
 * Plain stand-in for PolyScope's Defense: throws when a condition that must hold fails.
 */
public final class Defense {

    private Defense() {
    }

    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void isNull(Object value, String message) {
        isCondition(value == null, message);
    }

    public static void isCondition(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
