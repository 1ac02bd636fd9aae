/*
 * Reads the force mode package: six doubles into force_mode_frame, then one dexterity double.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class ForceModeDataPackageConsumer extends AbstractRobotStatePackageConsumer {

    /**
     * Seven doubles of eight bytes each: 7 × 8 = 56.
     */
    private static final int SIZE_IN_BYTES = 56;


    public ForceModeDataPackageConsumer() {
        super(RobotStatePackageType.FORCE_MODE_DATA);
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        // Writes into the existing force_mode_frame array in place, so it must already hold at
        // least six elements.
        for(int i = 0; i < 6; i++) {
            robotState.force_mode_frame[i] = stream.readDouble();
        }

        robotState.robot_dexterity = stream.readDouble();
        return SIZE_IN_BYTES;
    }
}
