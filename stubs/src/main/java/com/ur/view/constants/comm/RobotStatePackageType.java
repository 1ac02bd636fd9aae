package com.ur.view.constants.comm;

import com.ur.view.constants.Ids;

/**
 * Plain stand-in for PolyScope's RobotStatePackageType: the types of the packages in a ROBOT_STATE message.
 */
public enum RobotStatePackageType implements Ids.Identified {
    ROBOT_MODE_DATA(0),
    JOINT_DATA(1),
    TOOL_DATA(2),
    MASTERBOARD_DATA(3),
    CARTESIAN_INFO(4),
    FORCE_MODE_DATA(7),
    ADDITIONAL_INFO(8),
    NEEDED_FOR_CALIB_DATA(9),
    UNKNOWN(Ids.UNKNOWN_ID);

    private final int id;

    RobotStatePackageType(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public static RobotStatePackageType byId(int id) {
        return Ids.byId(RobotStatePackageType.class, id, UNKNOWN);
    }
}
