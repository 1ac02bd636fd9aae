package com.ur.monitor.model;

/**
 * Plain stand-in for PolyScope's CartesianInfo model.
 */
public final class CartesianInfo {

    public final Pose6d tcpOffset;
    public final Pose6d tool;

    public CartesianInfo(Pose6d tcpOffset, Pose6d tool) {
        this.tcpOffset = tcpOffset;
        this.tool = tool;
    }
}
