/*
 * Connection queries, a user program flag, and script sending; runScript returns false without a
 * controller.
 */
package com.ur.polyscope.controllerinterface;

public interface ControllerInterface {

    boolean isConnected();

    boolean isControllerAvailable();

    void setUserProgramOnRobot(boolean newUserProgramOnRobotValue);

    boolean isUserProgramOnRobot();

    boolean runScript(String script);
}
