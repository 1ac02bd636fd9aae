package com.ur.lang;

/**
 * Plain stand-in for PolyScope's StringUtils.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean startsWithAnyIgnoreCase(String input, String... prefixes) {
        for (String each : prefixes) {
            if (input != null && input.regionMatches(true, 0, each, 0, each.length())) {
                return true;
            }
        }
        return false;
    }
}
