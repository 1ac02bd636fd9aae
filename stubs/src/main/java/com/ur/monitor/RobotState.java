package com.ur.monitor;

import com.ur.monitor.model.JointSpeedVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;
import com.ur.view.constants.runtime.SpeedMode;

/**
 * Plain stand-in for PolyScope's RobotState: the robot's state as the controller last sent it.
 */
public class RobotState {

    private static volatile RobotState latestRobotState = new RobotState(false);

    // Robot mode data
    public long timestamp;
    public boolean real;
    public boolean robotPowerOn;
    public boolean emergencyStopped;
    public boolean securityStopped;
    public boolean programRunning;
    public boolean programPaused;
    public RobotMode robotMode = RobotMode.NO_CONTROLLER;
    public ControlMode controlMode = ControlMode.POSITION;
    public SpeedMode speedMode = SpeedMode.UNKNOWN;
    public double speedFraction;
    public double speedScaling;
    public double speedFractionLimit;

    // Joint data
    public boolean hasReceivedPositionData;
    public final JointVector jointPosition = new JointVector();
    public final JointVector targetJointPosition = new JointVector();
    public JointSpeedVector jointSpeed = new JointSpeedVector(new double[6]);
    public final float[] jointCurrent = new float[6];
    public final float[] jointVoltage = new float[6];
    public final float[] jointMotorTemperature = new float[6];
    public final float[] jointMicroTemperature = new float[6];
    public final int[] jointMode = new int[6];

    // Tool data, analog inputs 2 and 3 of which are in the masterboard's arrays
    public float toolVoltage48V;
    public byte toolOutputVoltage;
    public float toolCurrent;
    public float toolTemperature;
    public JointMode toolMode = JointMode.UNKNOWN;

    // Masterboard data
    public int digitalIn;
    public int digitalOut;
    public int configurableIn;
    public int configurableOut;
    public final byte[] analogInputRange = new byte[4];
    public final double[] analogIn = new double[4];
    public final byte[] analogOutputDomain = new byte[2];
    public final double[] analogOut = new double[2];
    public float masterTemperature;
    public float robotVoltage48V;
    public float robotCurrent;
    public float masterIOCurrent;
    public SafetyMode aggregatedSafetyMode = SafetyMode.UNDEFINED_SAFETY_MODE;
    public SafetyMode masterSafetyState = SafetyMode.UNDEFINED_SAFETY_MODE;
    public boolean reducedModeActive;
    public int euromapInput;
    public int euromapOutput;
    public float euromap24V_voltage;
    public float euromap24V_current;

    // Cartesian info
    public Pose6d tool = new Pose6d(0, 0, 0, 0, 0, 0);
    public Pose6d tcpOffset = new Pose6d(0, 0, 0, 0, 0, 0);

    // Force mode data
    public final double[] force_mode_frame = new double[6];
    public double robot_dexterity;

    // Additional info
    public boolean teachButtonPressed;
    public boolean teachButtonEnabled;
    public boolean freedriveIOPressed;

    private String currentProgramName = "";

    public RobotState(boolean real) {
        this.real = real;
    }

    public static RobotState getLatestRobotState() {
        return latestRobotState;
    }

    /**
     * Makes this the latest robot state and hands it to every RobotStateListener.
     */
    public void notifyAllSubscribers() {
        latestRobotState = this;
        EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
            @Override
            public void notify(RobotStateListener target) {
                target.updateRobotState(RobotState.this);
            }
        });
    }

    public void setCurrentProgramName(String currentProgramName) {
        this.currentProgramName = currentProgramName;
    }

    public void setDigitalIn(int digitalIn) {
        this.digitalIn = digitalIn;
    }

    public void setDigitalOut(int digitalOut) {
        this.digitalOut = digitalOut;
    }

    public void setEuromapInput(int euromapInput) {
        this.euromapInput = euromapInput;
    }

    public void setEuromapOutput(int euromapOutput) {
        this.euromapOutput = euromapOutput;
    }

    /**
     * A value for each joint.
     */
    public static final class JointVector {

        private final double[] values = new double[6];

        public double getJoint(JointType jointType) {
            return values[jointType.getJointNumber()];
        }

        public void setJoint(int jointNumber, double value) {
            values[jointNumber] = value;
        }
    }
}
