package com.ur.polyscope.java.logger;

/**
 * Plain stand-in for PolyScope's LogFactory.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Logger createLogger(Class<?> type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }
}
