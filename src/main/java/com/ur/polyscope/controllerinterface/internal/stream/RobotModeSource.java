/*
 * Publishes a RobotMode model rebuilt from each RobotState notification. It hands the base class a
 * disconnected, all-false, zero-speed RobotMode so subscribers have a value before the first
 * update, then registers as a strong RobotStateListener.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Source(RobotMode.class)
public class RobotModeSource extends ModelSource<RobotMode> implements RobotStateListener {

    @Inject
    private RobotModeSource(EventManager eventManager) {
        // Fully qualified because com.ur.monitor.model.RobotMode is imported under the same simple
        // name.
        super(new RobotMode(0L, false, false, false, false, com.ur.view.constants.dev.RobotMode.DISCONNECTED,
                ControlMode.POSITION, SafetyMode.UNDEFINED_SAFETY_MODE, 0d, 0d, 0d));
        eventManager.addStrongListener(RobotStateListener.class, this);
    }

    public void updateRobotState(RobotState robotState) {
        // The safety field comes from masterSafetyState rather than aggregatedSafetyMode.
        broadcaster.next(new RobotMode(robotState.timestamp, robotState.emergencyStopped, robotState.securityStopped,
                robotState.programRunning, robotState.programPaused, robotState.robotMode, robotState.controlMode,
                robotState.masterSafetyState, robotState.speedFraction, robotState.speedScaling, robotState.speedFractionLimit));
    }

}
