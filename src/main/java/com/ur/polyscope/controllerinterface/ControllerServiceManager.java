/*
 * Starts and stops the controller service; stopping runs the home's stopurcontrol.sh.
 */
package com.ur.polyscope.controllerinterface;

public interface ControllerServiceManager {

    void startService();

    void stopService();
}
