package com.ur.monitor.model;

import com.ur.view.constants.dev.JointMode;

/**
 * Plain stand-in for PolyScope's Tool model.
 */
public final class Tool {

    public final CartesianInfo cartesianInfo;
    public final float voltage48V;
    public final byte outputVoltage;
    public final float current;
    public final float temperature;
    public final JointMode mode;

    public Tool(CartesianInfo cartesianInfo, float voltage48V, byte outputVoltage, float current, float temperature, JointMode mode) {
        this.cartesianInfo = cartesianInfo;
        this.voltage48V = voltage48V;
        this.outputVoltage = outputVoltage;
        this.current = current;
        this.temperature = temperature;
        this.mode = mode;
    }
}
