/*
 * Callbacks for when the controller connection is made and lost.
 */
package com.ur.polyscope.controllerinterface;

public interface ControllerConnectionListener {

    void connectedToController();

    void disconnectedFromController();
}
