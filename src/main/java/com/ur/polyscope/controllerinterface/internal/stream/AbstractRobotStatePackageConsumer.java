/*
 * Base for consumers that each decode one robot-state package type. The constructor fixes the type
 * that getPackageType reports, and initialize must run before consume so subclasses have a
 * RobotState to write into.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.view.constants.comm.RobotStatePackageType;

public abstract class AbstractRobotStatePackageConsumer implements RobotStatePackageConsumer {

    private final RobotStatePackageType type;

    /**
     * Null until initialize is called. Subclasses write decoded values into this shared object
     * from consume.
     */
    protected RobotState robotState;

    public AbstractRobotStatePackageConsumer(RobotStatePackageType type) {
        this.type = type;
    }

    @Override
    public RobotStatePackageType getPackageType() {
        return this.type;
    }

    @Override
    public void initialize(RobotState robotState) {
        this.robotState = robotState;
    }

}
