/*
 * Decodes the robot mode package into the shared RobotState: timestamp, status flags, robot,
 * control and speed modes, and three speed values.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.runtime.ControlMode;
import com.ur.view.constants.runtime.SpeedMode;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class RobotModeDataPackageConsumer extends AbstractRobotStatePackageConsumer {

    /**
     * One long (8), seven booleans (7), three mode bytes (3) and three doubles (24): 8 + 7 + 3 +
     * 24 = 42.
     */
    private static final int SIZE_IN_BYTES = 42;


    public RobotModeDataPackageConsumer() {
        super(RobotStatePackageType.ROBOT_MODE_DATA);
    }

    @Override
    public RobotStatePackageType getPackageType() {
        return RobotStatePackageType.ROBOT_MODE_DATA;
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        int mode;

        robotState.timestamp = stream.readLong();
        stream.readBoolean();    // field read and ignored
        robotState.real = stream.readBoolean();
        robotState.robotPowerOn = stream.readBoolean();
        robotState.emergencyStopped = stream.readBoolean();
        robotState.securityStopped = stream.readBoolean();
        robotState.programRunning = stream.readBoolean();
        robotState.programPaused = stream.readBoolean();
        // The robot mode is widened to unsigned before lookup, so a raw -1 becomes 255. The
        // control and speed mode bytes are passed signed.
        mode = stream.readByte();
        if (mode < 0) {
            mode += 256;
        }
        robotState.robotMode = RobotMode.byId(mode);
        robotState.controlMode = ControlMode.byId(stream.readByte());
        robotState.speedFraction = stream.readDouble();
        robotState.speedScaling = stream.readDouble();
        robotState.speedFractionLimit = stream.readDouble();
        robotState.speedMode = SpeedMode.byId(stream.readByte());

        // The constant is returned regardless of messageLength.
        return SIZE_IN_BYTES;
    }
}
