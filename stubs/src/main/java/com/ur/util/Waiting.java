package com.ur.util;

import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for PolyScope's Waiting.
 */
public final class Waiting {

    private Waiting() {
    }

    public static void pause(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
