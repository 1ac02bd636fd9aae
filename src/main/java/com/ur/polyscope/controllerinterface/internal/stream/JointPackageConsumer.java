/*
 * Decodes the joint data package, one record per JointType, into the shared RobotState and returns
 * the total number of bytes consumed.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.model.JointSpeedVector;
import com.ur.monitor.model.JointType;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class JointPackageConsumer extends AbstractRobotStatePackageConsumer {

    /**
     * Per joint: three doubles (24), four floats (16) and one mode byte (1), so 24 + 16 + 1 = 41.
     */
    private static final int SIZE_IN_BYTES = 41;


    public JointPackageConsumer() {
        super(RobotStatePackageType.JOINT_DATA);
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {

        // Uses robotPowerOn as it was last set by the robot mode package. This method only ever
        // sets the flag and never clears it.
        if (robotState.robotPowerOn) {
            robotState.hasReceivedPositionData = true;
        }

        int messageOffset = 0;

        double[] jointSpeedValues = new double[6];

        for (JointType jointType : JointType.values()) {
            int jointNumber = jointType.getJointNumber();

            robotState.jointPosition.setJoint(jointNumber, stream.readDouble());
            robotState.targetJointPosition.setJoint(jointNumber, stream.readDouble());
            jointSpeedValues[jointNumber] = stream.readDouble();

            robotState.jointCurrent[jointNumber] = stream.readFloat();
            robotState.jointVoltage[jointNumber] = stream.readFloat();
            robotState.jointMotorTemperature[jointNumber] = stream.readFloat();
            robotState.jointMicroTemperature[jointNumber] = stream.readFloat();

            // Java bytes are signed, so adding 256 to a negative value gives the unsigned code;
            // for example, a raw -3 becomes 253.
            int mode = stream.readByte();
            if (mode < 0) {
                mode += 256;
            }

            robotState.jointMode[jointNumber] = mode;
            messageOffset += SIZE_IN_BYTES;
        }

        // Speeds are gathered in a local array and wrapped in a new JointSpeedVector, while
        // positions are updated in place.
        robotState.jointSpeed = new JointSpeedVector(jointSpeedValues);

        // The result is 41 times the number of joint types. The speed array holds six, so that
        // count cannot exceed six.
        return messageOffset;
    }

}
