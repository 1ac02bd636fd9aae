/*
 * Decodes the additional-info package. It reads the button state, two flags and the pendant type,
 * copies three of them into the shared RobotState, and publishes all four as an AdditionalInfo
 * through the model source.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AdditionalInfoPackageConsumer extends AbstractRobotStatePackageConsumer {

    private static final int SIZE_IN_BYTES = 4;

    private final AdditionalInfoModelSource modelSource;

    @Inject
    public AdditionalInfoPackageConsumer(AdditionalInfoModelSource modelSource) {
        super(RobotStatePackageType.ADDITIONAL_INFO);
        this.modelSource = modelSource;
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        // The read order follows the wire layout: byte, boolean, boolean, byte. Each takes one
        // byte, which is why the reported size is 4.
        TPButtonState tpButtonState = TPButtonState.byId(stream.readByte());
        boolean teachButtonEnabled = stream.readBoolean();
        boolean freedriveIOPressed = stream.readBoolean();
        TPType tpType = TPType.byId(stream.readByte());

        // Any button state other than RELEASED counts as pressed, so an unrecognised state also
        // reads as pressed.
        robotState.teachButtonPressed = tpButtonState != TPButtonState.RELEASED;
        robotState.teachButtonEnabled = teachButtonEnabled;
        robotState.freedriveIOPressed = freedriveIOPressed;
        modelSource.emit(new AdditionalInfo(tpButtonState, teachButtonEnabled,freedriveIOPressed, tpType));
        return SIZE_IN_BYTES;
    }

}
