/*
 * Decodes the masterboard package into the shared RobotState: digital and analog I/O, temperature,
 * power readings and safety state. The layout is a fixed head, then a flag byte, an optional
 * Euromap67 block, six skipped bytes and a final safety byte. Because the block is optional, the
 * consumed length is counted step by step rather than returned as a constant.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.SafetyMode;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class MasterboardDataPackageConsumer extends AbstractRobotStatePackageConsumer {

    /**
     * Fixed head: 2 ints (8), 6 bytes (6), 4 doubles (32) and 4 floats (16), so 8 + 6 + 32 + 16 =
     * 62.
     */
    private static final int SIZE_IN_BYTES = 62;
    /**
     * Two ints and two floats: 8 + 8 = 16.
     */
    private static final int EUROMAP67_SIZE_IN_BYTES = 16;
    private static final int EUROMAP_PRESENT_SIZE_IN_BYTES = 1;

    public MasterboardDataPackageConsumer() {
        super(RobotStatePackageType.MASTERBOARD_DATA);
    }

    @Override
    public RobotStatePackageType getPackageType() {
        return RobotStatePackageType.MASTERBOARD_DATA;
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {

        int messageOffset = 0;

        robotState.setDigitalIn(stream.readInt());
        robotState.setDigitalOut(stream.readInt());

        robotState.analogInputRange[0] = stream.readByte();
        robotState.analogInputRange[1] = stream.readByte();

        robotState.analogIn[0] = stream.readDouble();
        robotState.analogIn[1] = stream.readDouble();

        robotState.analogOutputDomain[0] = stream.readByte();
        robotState.analogOutputDomain[1] = stream.readByte();

        robotState.analogOut[0] = stream.readDouble();
        robotState.analogOut[1] = stream.readDouble();

        robotState.masterTemperature = stream.readFloat();

        robotState.robotVoltage48V = stream.readFloat();
        robotState.robotCurrent = stream.readFloat();
        robotState.masterIOCurrent = stream.readFloat();

        robotState.aggregatedSafetyMode = SafetyMode.byId(stream.readByte());

        // Any positive byte means reduced mode; zero or a negative raw byte reads as false.
        robotState.reducedModeActive = stream.readByte() > 0;

        messageOffset += SIZE_IN_BYTES;

        int isEuromapHardwarePresent = stream.readByte();
        messageOffset += EUROMAP_PRESENT_SIZE_IN_BYTES;

        // Only the value 1 reads the Euromap block; any other value leaves the Euromap fields as
        // they were. For example, the total is 62 + 1 + 6 + 1 = 70 without the block and 86 with
        // it.
        if (isEuromapHardwarePresent == 1) {
            robotState.setEuromapInput(stream.readInt());
            robotState.setEuromapOutput(stream.readInt());
            robotState.euromap24V_voltage = stream.readFloat();
            robotState.euromap24V_current = stream.readFloat();

            messageOffset += EUROMAP67_SIZE_IN_BYTES;
        }

        stream.skipBytes(6);
        messageOffset += 6;

        // Read after the skipped bytes, so this position depends on the Euromap block having been
        // consumed when present.
        robotState.masterSafetyState = SafetyMode.byId(stream.readByte());
        messageOffset += 1;

        return messageOffset;
    }

    @Override
    public void initialize(RobotState robotState) {
        this.robotState = robotState;
    }

}
