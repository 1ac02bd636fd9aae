package com.ur.lang;

/**
 * Plain stand-in for PolyScope's EqualsUtil.
 */
public final class EqualsUtil {

    private EqualsUtil() {
    }

    @SafeVarargs
    public static <T> boolean equalsOneOf(T value, T... candidates) {
        for (T each : candidates) {
            if (value == null ? each == null : value.equals(each)) {
                return true;
            }
        }
        return false;
    }
}
