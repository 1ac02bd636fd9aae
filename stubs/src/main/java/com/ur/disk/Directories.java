package com.ur.disk;

import java.io.File;

/**
 * Plain stand-in for PolyScope's Directories.
 */
public final class Directories {

    private Directories() {
    }

    /**
     * @return the user's home directory, from the system property user.home
     */
    public static File home() {
        return new File(System.getProperty("user.home"));
    }
}
