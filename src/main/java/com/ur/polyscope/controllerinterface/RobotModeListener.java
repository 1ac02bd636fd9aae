/*
 * Told of robot mode changes, with the old and the new mode.
 */
package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.RobotMode;

public interface RobotModeListener {

    void modeChanged(RobotMode oldMode, RobotMode newMode);
}
