/*
 * Publishes a SafetyStatus pairing the aggregated safety mode with the masterboard safety state on
 * every RobotState notification. It starts from a value where both are undefined.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Source(SafetyStatus.class)
public class SafetyStatusSource extends ModelSource<SafetyStatus> implements RobotStateListener {

    @Inject
    private SafetyStatusSource(EventManager eventManager) {
        super(new SafetyStatus(SafetyMode.UNDEFINED_SAFETY_MODE, SafetyMode.UNDEFINED_SAFETY_MODE));
        eventManager.addStrongListener(RobotStateListener.class, this);
    }

    public void updateRobotState(RobotState robotState) {
        // Argument order is aggregatedSafetyMode first and masterSafetyState second;
        // MasterboardDataPackageConsumer sets both.
        broadcaster.next(new SafetyStatus(robotState.aggregatedSafetyMode, robotState.masterSafetyState));
    }
}
