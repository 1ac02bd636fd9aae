/*
 * Told whether the controller socket is now connected or not.
 */
package com.ur.polyscope.controllerinterface;

public interface ControllerSocketListener {

    void socketEvent(boolean connected);
}
