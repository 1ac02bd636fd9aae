package com.ur.monitor.model;

/**
 * Plain stand-in for PolyScope's Euromap67 model.
 */
public final class Euromap67 {

    public final int input;
    public final int output;
    public final float voltage24V;
    public final float current24V;

    public Euromap67(int input, int output, float voltage24V, float current24V) {
        this.input = input;
        this.output = output;
        this.voltage24V = voltage24V;
        this.current24V = current24V;
    }
}
