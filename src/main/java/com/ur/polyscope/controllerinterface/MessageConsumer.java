package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.MessageType;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads a whole controller message of its type, past its header.
 */
public interface MessageConsumer {

    /**
     * Gives the consumer the state it writes into.
     */
    void initialize(RobotState robotState);

    /**
     * The message type this consumer is chosen for.
     */
    MessageType getPackageType();

    /**
     * @return the number of bytes read from the stream
     */
    int consume(DataInput stream, int messageLength) throws IOException;
}
