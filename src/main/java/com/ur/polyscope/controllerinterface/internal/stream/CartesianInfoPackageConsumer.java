/*
 * Decodes the Cartesian info package into two poses on the shared RobotState.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.model.Pose6d;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class CartesianInfoPackageConsumer extends AbstractRobotStatePackageConsumer {

    public static final int SIZE_IN_BYTES = 96;

    public CartesianInfoPackageConsumer() {
        super(RobotStatePackageType.CARTESIAN_INFO);
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        // The tool pose is read before the TCP offset. SIZE_IN_BYTES is a constant rather than a
        // count of what Pose6d.from consumed, so the two must agree.
        robotState.tool = Pose6d.from(stream);
        robotState.tcpOffset = Pose6d.from(stream);

        return SIZE_IN_BYTES;
    }

}
