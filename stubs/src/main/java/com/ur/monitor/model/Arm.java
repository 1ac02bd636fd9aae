package com.ur.monitor.model;

import java.util.List;

/**
 * Plain stand-in for PolyScope's Arm model.
 */
public final class Arm {

    public final boolean real;
    public final boolean powerOn;
    public final Tool tool;
    public final List<Joint> joints;

    public Arm(boolean real, boolean powerOn, Tool tool, List<Joint> joints) {
        this.real = real;
        this.powerOn = powerOn;
        this.tool = tool;
        this.joints = joints;
    }
}
