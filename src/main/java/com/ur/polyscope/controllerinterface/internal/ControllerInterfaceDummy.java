/*
 * Inert ControllerInterface that reports no connection, no available controller and no user
 * program, ignores the program flag, and rejects every script by returning false without sending
 * it.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.ControllerInterface;

public class ControllerInterfaceDummy implements ControllerInterface {

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isControllerAvailable() {
        return false;
    }

    @Override
    public void setUserProgramOnRobot(boolean newUserProgramOnRobotValue) { }

    @Override
    public boolean isUserProgramOnRobot() {
        return false;
    }

    @Override
    public boolean runScript(String script) {
        return false;
    }

}
