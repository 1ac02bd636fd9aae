package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads one package of a ROBOT_STATE message into the robot state.
 */
public interface RobotStatePackageConsumer {

    void initialize(RobotState robotState);

    /**
     * A package whose type no consumer gives is skipped by its length, and so are the bytes a
     * consumer leaves unread.
     */
    RobotStatePackageType getPackageType();

    /**
     * @return the number of bytes read from the stream
     */
    int consume(DataInput stream, int messageLength) throws IOException;
}
