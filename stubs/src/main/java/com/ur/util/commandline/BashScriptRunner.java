package com.ur.util.commandline;

import java.io.IOException;

/**
 * Plain stand-in for PolyScope's BashScriptRunner: runs a script with bash.
 */
public class BashScriptRunner {

    private final String scriptPath;

    public BashScriptRunner(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    /**
     * Runs the script and waits for it; a non-zero exit throws.
     */
    public void execute() throws IOException, InterruptedException {
        int exitCode = new ProcessBuilder("bash", scriptPath).inheritIO().start().waitFor();
        if (exitCode != 0) {
            throw new IOException(this + " exited with " + exitCode);
        }
    }

    @Override
    public String toString() {
        return "bash " + scriptPath;
    }
}
