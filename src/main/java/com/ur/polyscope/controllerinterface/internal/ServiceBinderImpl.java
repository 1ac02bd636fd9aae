/*
 * Wires the controller-interface services into the injector, then starts and stops the controller
 * connection. bind maps interfaces to implementations, stream model sources and package consumers,
 * and picks the real-time probe by hardware generation. load creates selected services eagerly,
 * subscribes the robot-mode service to robot state events and keeps the builder.
 * startControllerConnection and stopControllerConnection use that builder, so load must run before
 * either. Start initializes the socket with all consumer extensions before opening the connection,
 * then begins probe monitoring.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.google.inject.TypeLiteral;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.CartesianInfo;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.Masterboard;
import com.ur.monitor.model.RobotMode;
import com.ur.monitor.model.Tool;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerServiceListener;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.polyscope.controllerinterface.internal.dashboard.ScriptCommandAction;
import com.ur.polyscope.controllerinterface.internal.flightrecord.G3RealTimeDataProbe;
import com.ur.polyscope.controllerinterface.internal.flightrecord.G5RealTimeDataProbe;
import com.ur.polyscope.controllerinterface.internal.flightrecord.RealTimeDataProbe;
import com.ur.polyscope.controllerinterface.internal.stream.AdditionalInfoModelSource;
import com.ur.polyscope.controllerinterface.internal.stream.AdditionalInfoPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.ArmModelSource;
import com.ur.polyscope.controllerinterface.internal.stream.CartesianInfoModelSource;
import com.ur.polyscope.controllerinterface.internal.stream.CartesianInfoPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.ForceModeDataPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.JointModelSource;
import com.ur.polyscope.controllerinterface.internal.stream.JointPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.MasterboardDataPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.MasterboardModelSource;
import com.ur.polyscope.controllerinterface.internal.stream.ModelStateChangeDistributor;
import com.ur.polyscope.controllerinterface.internal.stream.RobotModeDataPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.RobotModeSource;
import com.ur.polyscope.controllerinterface.internal.stream.SafetyStatusSource;
import com.ur.polyscope.controllerinterface.internal.stream.ToolDataPackageConsumer;
import com.ur.polyscope.controllerinterface.internal.stream.ToolModelSource;
import com.ur.polyscope.controllerinterface.internal.util.ControllerInterfaceSettings;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.flightrecorder.FlightRecorderProbe;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

public class ServiceBinderImpl implements ServicesBinder {

    /**
     * Fixed at construction; it is only compared with G3 in bind.
     */
    private final GenerationService.Generation generation;
    /**
     * Null until load runs; startControllerConnection throws IllegalStateException while it is
     * null.
     */
    private Builder builder;

    public ServiceBinderImpl(GenerationService.Generation generation){
        this.generation = generation;
    }

    @Override
    public void bind(Binder binder) {
        // LegacyControllerSocketImpl and HMCInterfaceImpl are annotated @Singleton, so under an
        // injector honoring that scope, HMC requests go through the same socket that start and
        // stop act on.
        binder.bindClass(ControllerSocketInterface.class, LegacyControllerSocketImpl.class);
        binder.bindClass(ControllerInterface.class, ControllerInterfaceImpl.class);
        binder.bindClass(ControllerServiceManager.class, ControllerServiceManagerImpl.class);
        binder.bindClass(ControllerServiceListener.class, FlightRecordTriggerOnControllerDisconnect.class);
        binder.bindClass(HMCInterface.class, HMCInterfaceImpl.class);

        // Stream model sources
        binder.bindProvider(new TypeLiteral<Recipe<Arm>>() {
        }, ArmModelSource.class);
        // Each anonymous TypeLiteral subclass keeps its generic argument at runtime, so
        // Recipe<Arm>, Recipe<RobotMode> and the rest are distinct keys, each served by its own
        // source class acting as provider.
        binder.bindProvider(new TypeLiteral<Recipe<RobotMode>>() {
        }, RobotModeSource.class);
        binder.bindProvider(new TypeLiteral<Recipe<Joint>>() {
        }, JointModelSource.class);
        binder.bindProvider(new TypeLiteral<Recipe<Tool>>() {
        }, ToolModelSource.class);
        binder.bindProvider(new TypeLiteral<Recipe<CartesianInfo>>() {
                            }, CartesianInfoModelSource.class
        );
        binder.bindProvider(new TypeLiteral<Recipe<Masterboard>>() {
                            }, MasterboardModelSource.class
        );
        binder.bindProvider(new TypeLiteral<Recipe<AdditionalInfo>>() {
                            }, AdditionalInfoModelSource.class
        );
        binder.bindProvider(new TypeLiteral<Recipe<SafetyStatus>>() {
                            }, SafetyStatusSource.class
        );

        // Stream package consumers
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, JointPackageConsumer.class);
        // Several classes share the RobotStatePackageConsumer extension point;
        // startControllerConnection collects them as a set through getExtensions and hands that
        // set to the socket.
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, RobotModeDataPackageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, CartesianInfoPackageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, MasterboardDataPackageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, ToolDataPackageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, ForceModeDataPackageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, AdditionalInfoPackageConsumer.class);

        // Only G3 selects the G3 probe; every other generation value falls through to the G5
        // probe.
        if(generation== GenerationService.Generation.G3){
            // The probe is bound twice: as a flight-recorder extension, and as the
            // RealTimeDataProbe class that start and stop fetch to control monitoring.
            binder.bindToExtensionPoint(FlightRecorderProbe.class, G3RealTimeDataProbe.class);
            binder.bindClass(RealTimeDataProbe.class, G3RealTimeDataProbe.class);
        } else {
            binder.bindToExtensionPoint(FlightRecorderProbe.class, G5RealTimeDataProbe.class);
            binder.bindClass(RealTimeDataProbe.class, G5RealTimeDataProbe.class);
        }
        // The script command dashboard action is registered only in development mode.
        if (ControllerInterfaceSettings.isRunningInDevelopmentMode()) {
            binder.bindToExtensionPoint(DashBoardAction.class, ScriptCommandAction.class);
        }
    }

    @Override
    public void load(Builder builder) {
        // Instantiate these services eagerly
        builder.get(ArmModelSource.class);
        // builder.get forces creation during load instead of on first use;
        // ModelStateChangeDistributor and FlightRecordTriggerOnControllerDisconnect are created as
        // well, though no result is kept here.
        builder.get(RobotModeSource.class);
        builder.get(ModelStateChangeDistributor.class);
        builder.get(AdditionalInfoModelSource.class);
        builder.get(FlightRecordTriggerOnControllerDisconnect.class);
        builder.get(SafetyStatusSource.class);

        // Subscribes the mode-change service to RobotStateListener events, so robot mode listeners
        // hear of mode changes once state updates flow.
        EventNotificationService.register(null, RobotStateListener.class, builder.get(RobotModeChangeService.class));

        // Stored last; until this point startControllerConnection rejects calls.
        this.builder = builder;
    }

    void startControllerConnection() {
        if (builder != null) {
            Log.info("Starting Controller Connection");
            ControllerSocketInterface controllerSocket = builder.get(ControllerSocketInterface.class);
            // Must come before startConnection, which throws IllegalStateException otherwise; both
            // sets are the extensions registered in bind.
            controllerSocket.initialize(
                    builder.getExtensions(MessageConsumer.class),
                    builder.getExtensions(RobotStatePackageConsumer.class));
            controllerSocket.startConnection();

            // Monitoring starts only after the connection has been started; the probe class is the
            // one bind chose for the generation.
            RealTimeDataProbe realTimeDataProbe = builder.get(RealTimeDataProbe.class);
            realTimeDataProbe.startMonitoring();
        } else {
            // Reached when this is called before load has stored the builder.
            throw new IllegalStateException("Unable to find builder to initialize Controller connection");
        }
    }

    void stopControllerConnection() {
        Log.info("Stopping Controller Connection");
        // Uses builder without the null check that start has, so load must already have run.
        ControllerSocketInterface controllerSocket = builder.get(ControllerSocketInterface.class);
        controllerSocket.stopConnection();

        RealTimeDataProbe realTimeDataProbe = builder.get(RealTimeDataProbe.class);
        // Monitoring stops after the connection does, the reverse of the start order.
        realTimeDataProbe.stopMonitoring();
    }
}
