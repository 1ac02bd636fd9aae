package com.ur.monitor.model;

import com.ur.view.constants.dev.SafetyMode;

/**
 * Plain stand-in for PolyScope's Masterboard model.
 */
public final class Masterboard {

    public final long timestamp;
    public final int digitalIn;
    public final int digitalOut;
    public final int configurableIn;
    public final int configurableOut;
    public final byte[] analogInputRange;
    public final byte[] analogOutputDomain;
    public final double[] analogIn;
    public final double[] analogOut;
    public final float temperature;
    public final float robotVoltage48V;
    public final float robotCurrent;
    public final float ioCurrent;
    public final SafetyMode safetyState;
    public final boolean reducedModeActive;
    public final Euromap67 euromap67;

    public Masterboard(long timestamp, int digitalIn, int digitalOut, int configurableIn, int configurableOut,
                       byte[] analogInputRange, byte[] analogOutputDomain, double[] analogIn, double[] analogOut,
                       float temperature, float robotVoltage48V, float robotCurrent, float ioCurrent,
                       SafetyMode safetyState, boolean reducedModeActive, Euromap67 euromap67) {
        this.timestamp = timestamp;
        this.digitalIn = digitalIn;
        this.digitalOut = digitalOut;
        this.configurableIn = configurableIn;
        this.configurableOut = configurableOut;
        this.analogInputRange = analogInputRange;
        this.analogOutputDomain = analogOutputDomain;
        this.analogIn = analogIn;
        this.analogOut = analogOut;
        this.temperature = temperature;
        this.robotVoltage48V = robotVoltage48V;
        this.robotCurrent = robotCurrent;
        this.ioCurrent = ioCurrent;
        this.safetyState = safetyState;
        this.reducedModeActive = reducedModeActive;
        this.euromap67 = euromap67;
    }
}
