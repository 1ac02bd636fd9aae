/*
 * Abstraction over the controller link used by ControllerInterfaceImpl. It covers consumer setup,
 * starting and stopping the connection, status checks, raw string writes, and HMC reply listeners
 * keyed by message id.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;

import java.util.Set;

public interface ControllerSocketInterface {

    void initialize(Set<MessageConsumer> messageConsumerSet, Set<RobotStatePackageConsumer> robotStatePackageConsumerSet);

    void startConnection();

    void stopConnection();

    boolean isConnected();

    boolean isControllerAvailable();

    boolean writeBytes(String s);

    void registerHMCMessageListener(int messageId, HMCInterfaceImpl.HMCMessageListener listener);

    void unregisterHMCMessageListener(int messageId);
}
