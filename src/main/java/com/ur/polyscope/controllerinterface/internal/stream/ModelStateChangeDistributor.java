/*
 * On each RobotState notification, copies the masterboard-related fields into a new Masterboard
 * with an embedded Euromap67 and publishes it through MasterboardModelSource. The constructor
 * registers this object as a strong RobotStateListener. It publishes nothing until the first
 * notification.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.Euromap67;
import com.ur.monitor.model.Masterboard;
import com.ur.util.event.EventManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModelStateChangeDistributor implements RobotStateListener {

    MasterboardModelSource masterboardModelSource;

    @Inject
    ModelStateChangeDistributor(MasterboardModelSource masterboardModelSource, EventManager eventManager) {
        this.masterboardModelSource = masterboardModelSource;
        eventManager.addStrongListener(RobotStateListener.class, this);
    }

    private Masterboard buildFromOriginalSource(RobotState robotState) {
        // Euromap fields keep their last values whenever the masterboard package reports no
        // Euromap hardware.
        Euromap67 euromap67 = new Euromap67(robotState.euromapInput,
            robotState.euromapOutput,
            robotState.euromap24V_voltage,
            robotState.euromap24V_current);

        // The safety value passed is masterSafetyState, not aggregatedSafetyMode. The timestamp is
        // the one set by the robot mode package.
        return new Masterboard(robotState.timestamp, robotState.digitalIn, robotState.digitalOut, robotState.configurableIn, robotState.configurableOut,
            robotState.analogInputRange, robotState.analogOutputDomain, robotState.analogIn, robotState.analogOut, robotState.masterTemperature,
            robotState.robotVoltage48V, robotState.robotCurrent, robotState.masterIOCurrent, robotState.masterSafetyState, robotState.reducedModeActive,
                euromap67);
    }

    @Override
    public void updateRobotState(RobotState robotState) {
        this.masterboardModelSource.emit(buildFromOriginalSource(robotState));
    }
}
