package com.ur.polyscope.controllerinterface.synchroneous;

/**
 * Sends a message to the controller's HMC and waits for the response with its id.
 */
public interface HMCInterface {

    /**
     * @return the response, or null when it does not come in time
     */
    HMCResponse sendHMCMessageAndWait(String message);

    /**
     * Like the one-argument form: null without a connected controller or an answer.
     */
    HMCResponse sendHMCMessageAndWait(String message, int waitTime);
}
