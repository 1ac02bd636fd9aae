package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Plain stand-in for PolyScope's Log, on java.util.logging.
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger("PolyScope");

    private Log() {
    }

    public static void trace(String message) {
        LOGGER.finest(message);
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }

    public static void error(String message) {
        LOGGER.severe(message);
    }

    public static void error(String message, Throwable throwable) {
        LOGGER.log(Level.SEVERE, message, throwable);
    }
}
