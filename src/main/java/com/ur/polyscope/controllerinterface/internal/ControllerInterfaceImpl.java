/*
 * Singleton ControllerInterface that forwards connection checks and script output to an injected
 * ControllerSocketInterface, and keeps the user-program flag locally.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.ControllerInterface;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerInterfaceImpl implements ControllerInterface {

    private ControllerSocketInterface controllerSocketInterface;

    /**
     * Lives only in this object and is never sent to the socket; it is false until
     * setUserProgramOnRobot is called.
     */
    private boolean userProgramOnRobot;

    @Inject
    public ControllerInterfaceImpl(ControllerSocketInterface controllerSocketInterface) {
        this.controllerSocketInterface = controllerSocketInterface;
    }

    @Override
    public boolean isConnected() {
        return controllerSocketInterface.isConnected();
    }

    @Override
    public boolean isControllerAvailable() {
        return controllerSocketInterface.isControllerAvailable();
    }

    @Override
    public void setUserProgramOnRobot(boolean newUserProgramOnRobotValue) {
        userProgramOnRobot = newUserProgramOnRobotValue;
    }

    @Override
    public boolean isUserProgramOnRobot() {
        return userProgramOnRobot;
    }

    @Override
    public boolean runScript(String script) {
        // Scripts always go out newline-terminated: "x" is sent as "x\n", while "x\n" is
        // unchanged. A null script throws here. The result is whatever writeBytes reports.
        if (!script.endsWith("\n")) {
            script += "\n";
        }
        return controllerSocketInterface.writeBytes(script);
    }

}
