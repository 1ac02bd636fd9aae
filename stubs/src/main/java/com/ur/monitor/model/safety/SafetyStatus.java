package com.ur.monitor.model.safety;

import com.ur.view.constants.dev.SafetyMode;

/**
 * Plain stand-in for PolyScope's SafetyStatus model.
 */
public final class SafetyStatus {

    public final SafetyMode safetyMode;
    public final SafetyMode safetyState;

    public SafetyStatus(SafetyMode safetyMode, SafetyMode safetyState) {
        this.safetyMode = safetyMode;
        this.safetyState = safetyState;
    }
}
