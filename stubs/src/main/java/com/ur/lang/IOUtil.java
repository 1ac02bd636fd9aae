package com.ur.lang;

import java.io.Closeable;
import java.io.IOException;

/**
 * Plain stand-in for PolyScope's IOUtil.
 */
public final class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
