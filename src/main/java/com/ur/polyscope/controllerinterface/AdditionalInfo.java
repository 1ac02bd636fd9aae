/*
 * Holds four values fixed at construction and returned unchanged by the getters: a TPButtonState,
 * the teach button enabled flag, the freedrive input pressed flag, and a TPType. The tests read
 * the freedrive flag from package type 8 and expect a RELEASED button state.
 */
package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

public final class AdditionalInfo {

    private final TPButtonState tpButtonState;
    private final boolean teachButtonEnabled;
    private final boolean freedriveIOPressed;
    private final TPType tpType;

    public AdditionalInfo(TPButtonState tpButtonState, boolean teachButtonEnabled, boolean freedriveIOPressed, TPType tpType) {
        this.tpButtonState = tpButtonState;
        this.teachButtonEnabled = teachButtonEnabled;
        this.freedriveIOPressed = freedriveIOPressed;
        this.tpType = tpType;
    }

    public TPButtonState getTPButtonState() {
        return tpButtonState;
    }

    public boolean isTeachButtonEnabled() {
        return teachButtonEnabled;
    }

    public boolean isFreedriveIOPressed() {
        return freedriveIOPressed;
    }

    public TPType getTPType() {
        return tpType;
    }
}
