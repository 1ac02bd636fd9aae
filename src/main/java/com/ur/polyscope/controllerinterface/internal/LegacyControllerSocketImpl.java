/*
 * Adapts the process-wide static ControllerSocket to the injectable ControllerSocketInterface,
 * forwarding each call unchanged. initialize only stores the two consumer sets. startConnection
 * hands them to ControllerSocket and starts its connection thread, so initialize must be called
 * first.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;

import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class LegacyControllerSocketImpl implements ControllerSocketInterface {
    private Set<MessageConsumer> messageConsumers;
    private Set<RobotStatePackageConsumer> robotStatePackageConsumers;
    /**
     * Set only by initialize and checked only by startConnection.
     */
    private boolean initialized;

    @Override
    public void initialize(Set<MessageConsumer> messageConsumers, Set<RobotStatePackageConsumer> robotStatePackageConsumers) {
        this.messageConsumers = messageConsumers;
        this.robotStatePackageConsumers = robotStatePackageConsumers;
        this.initialized = true;
    }

    @Override
    public void startConnection() {
        if (!initialized) {
            // Thrown before anything is passed to ControllerSocket, so a premature start leaves
            // the static socket untouched.
            throw new IllegalStateException("Controller Socket was not initialized");
        }
        // The consumers are passed before the connection thread starts; both calls act on static
        // state shared by every user of ControllerSocket.
        ControllerSocket.initialize(messageConsumers, robotStatePackageConsumers);
        ControllerSocket.startConnectionThread();
    }

    @Override
    public void stopConnection() {
        ControllerSocket.disconnect();
    }

    @Override
    public boolean isConnected() {
        return ControllerSocket.isConnected();
    }

    @Override
    public boolean isControllerAvailable() {
        return ControllerSocket.isControllerAvailable();
    }

    @Override
    public boolean writeBytes(String string) {
        return ControllerSocket.writeBytes(string);
    }
    @Override
    public void registerHMCMessageListener(int id, HMCInterfaceImpl.HMCMessageListener messageListener) {
        ControllerSocket.registerHMCMessageListener(id, messageListener);
    }

    @Override
    public void unregisterHMCMessageListener(int id) {
        ControllerSocket.unregisterHMCMessageListener(id);
    }
}
