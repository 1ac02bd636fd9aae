/*
 * Inert HMCInterface whose two send methods ignore the message and the wait time and return null
 * at once.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;

public class HMCInterfaceDummy implements HMCInterface {

    @Override
    public HMCResponse sendHMCMessageAndWait(String message) {
        return null;
    }

    @Override
    public HMCResponse sendHMCMessageAndWait(String message, int waitTime) {
        return null;
    }

}
