/*
 * One callback, beforeDisconnect, invoked ahead of a controller disconnect.
 */
package com.ur.polyscope.controllerinterface;

public interface ControllerServiceListener {

    void beforeDisconnect();
}
