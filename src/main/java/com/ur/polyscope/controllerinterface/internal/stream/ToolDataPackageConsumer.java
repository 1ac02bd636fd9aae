/*
 * Decodes the tool package into RobotState: the tool's two analog inputs at indices 2 and 3, after
 * the masterboard's 0 and 1, plus tool power, temperature and mode.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.JointMode;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class ToolDataPackageConsumer extends AbstractRobotStatePackageConsumer {

    /**
     * Four single bytes, two doubles and three floats: 4 + 16 + 12 = 32.
     */
    private static final int SIZE_IN_BYTES = 32;

    public ToolDataPackageConsumer() {
        super(RobotStatePackageType.TOOL_DATA);
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        robotState.analogInputRange[2] = stream.readByte(); // Analog_input_range2
        robotState.analogInputRange[3] = stream.readByte(); // Analog_input_range3
        robotState.analogIn[2] = stream.readDouble();
        robotState.analogIn[3] = stream.readDouble();
        robotState.toolVoltage48V = stream.readFloat();
        // Read as a single signed byte and stored in toolOutputVoltage without conversion.
        robotState.toolOutputVoltage = stream.readByte();
        robotState.toolCurrent = stream.readFloat();
        robotState.toolTemperature = stream.readFloat();
        // Widened to unsigned before lookup, so a raw -3 becomes 253. The tool mode uses the
        // JointMode codes.
        int toolMode = stream.readByte();
        if (toolMode < 0) {
            toolMode += 256;
        }

        robotState.toolMode = JointMode.byId(toolMode);
        return SIZE_IN_BYTES;
    }

}
