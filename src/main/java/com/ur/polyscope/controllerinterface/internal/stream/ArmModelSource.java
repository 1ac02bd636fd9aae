/*
 * Builds CartesianInfo, Tool, per-joint Joint and Arm models from each RobotState notification and
 * publishes them. The constructor registers as a strong RobotStateListener and then runs one
 * update from RobotState.getLatestRobotState(), so subscribers get values before the next
 * notification arrives. Each update hands its parts to the three child sources first. It then
 * broadcasts the Arm, which holds the same Tool and joint list.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.CartesianInfo;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Tool;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.JointMode;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Source(Arm.class)
public class ArmModelSource extends ModelSource<Arm> implements RobotStateListener {

    private CartesianInfoModelSource cartesianInfoModelSource;
    private ToolModelSource toolModelSource;
    private JointModelSource jointModelSource;

    @Inject
    public ArmModelSource(EventManager eventManager, CartesianInfoModelSource cartesianInfoModelSource,
                          ToolModelSource toolModelSource, JointModelSource jointModelSource) {

        this.cartesianInfoModelSource = cartesianInfoModelSource;
        this.toolModelSource = toolModelSource;
        this.jointModelSource = jointModelSource;

        eventManager.addStrongListener(RobotStateListener.class, this);
        // Runs after the child source fields are assigned, because updateRobotState emits through
        // them.
        updateRobotState(RobotState.getLatestRobotState());
    }

    public void updateRobotState(RobotState robotState) {
        List<Joint> joints = new ArrayList<>();
        CartesianInfo cartesianInfo = new CartesianInfo(robotState.tcpOffset, robotState.tool);
        Tool tool = new Tool(cartesianInfo, robotState.toolVoltage48V,
                robotState.toolOutputVoltage, robotState.toolCurrent, robotState.toolTemperature, robotState.toolMode);

        // One Joint per JointType, in enum order. Position, target and speed are looked up by
        // type, while the per-joint arrays are indexed by getJointNumber. Those arrays therefore
        // need an element for every joint number.
        for (JointType each : JointType.values()) {
            joints.add(new Joint(each, robotState.jointPosition.getJoint(each),
                    robotState.targetJointPosition.getJoint(each),
                    robotState.jointSpeed.getJoint(each), robotState.jointCurrent[each.getJointNumber()],
                    robotState.jointVoltage[each.getJointNumber()],
                    robotState.jointMotorTemperature[each.getJointNumber()],
                    robotState.jointMicroTemperature[each.getJointNumber()],
                    JointMode.byId(robotState.jointMode[each.getJointNumber()])));
        }

        Arm arm = new Arm(robotState.real, robotState.robotPowerOn, tool, joints);

        // The child models are published before the aggregate Arm that contains them.
        cartesianInfoModelSource.emit(cartesianInfo);
        toolModelSource.emit(tool);
        jointModelSource.emit(joints);
        broadcaster.next(arm);
    }
}
