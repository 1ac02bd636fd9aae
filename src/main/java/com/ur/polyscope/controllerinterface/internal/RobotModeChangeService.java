/*
 * Turns robot state updates into mode-change events. It remembers the last robot mode and tells
 * every registered RobotModeListener the old and new mode, but only when an update carries a
 * different mode.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;

public class RobotModeChangeService implements RobotStateListener {
    /**
     * Because of this starting value, the first update carrying any other mode fires a change from
     * NO_CONTROLLER.
     */
    private RobotMode currentRobotMode = RobotMode.NO_CONTROLLER;

    public void updateRobotState(final RobotState robotState) {
        if (currentRobotMode != robotState.robotMode) {
            // The old mode is copied before the field is overwritten, so the callback receives the
            // previous mode.
            final RobotMode oldRobotMode = this.currentRobotMode;
            final RobotMode newRobotMode = robotState.robotMode;
            this.currentRobotMode = newRobotMode;
            EventNotificationService.notify(RobotModeListener.class, new NotificationStrategy<RobotModeListener>() {
                @Override
                public void notify(RobotModeListener target) {
                    target.modeChanged(oldRobotMode, newRobotMode);
                }
            });
        }
    }
}
