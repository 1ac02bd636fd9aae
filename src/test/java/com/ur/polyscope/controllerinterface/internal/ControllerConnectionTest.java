/*
 * Runs the bundle against URControl on the StandIns home and checks, in a fixed order, connecting,
 * the model streams, mode events, the service bindings, the dashboard, a flight report and
 * reconnecting. The methods share static state and build on each other: test 3 consumes the
 * RUNNING mode of the first connection and switches to IDLE, which is why test 7 expects IDLE.
 * gui.properties sets realtimeDataSeconds=1 and leaves development mode off, which tests 5 and 6
 * rely on.
 */
package com.ur.polyscope.controllerinterface.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.injection.Builder;
import com.ur.injection.GuiceServices;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.CartesianInfo;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Masterboard;
import com.ur.monitor.model.Tool;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.flightrecorder.FlightRecorder;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;
import com.ur.polyscope.platform.api.GenerationService.Generation;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.dev.TPButtonState;

import standin.PolyScope;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ControllerConnectionTest {

    private static StandIns standIns;
    private static StandIns.Events events;
    private static PolyScope polyScope;
    private static ControllerInterface controllerInterface;

    @BeforeAll
    static void start() throws Exception {
        standIns = new StandIns("realtimeDataSeconds=1\n");
        // Created before URControl and PolyScope start, so its listeners are registered before the
        // first socket, connection and mode events fire.
        events = new StandIns.Events();
        standIns.startURControl();
        // G5 sets the sample rate checked in test 6: 500 samples for one second.
        polyScope = new PolyScope(Generation.G5);
        controllerInterface = PolyScope.builder().get(ControllerInterface.class);
    }

    @AfterAll
    static void stop() {
        polyScope.stop();
        standIns.urControl.stop();
    }

    @Test
    @Order(1)
    void connectsToTheController() throws Exception {
        // Each await removes the event it finds, so test 7 needs a new connection to see socket
        // true again.
        events.await("socket true");
        events.await("connected");
        StandIns.awaitControllerAvailable();
    }

    @Test
    @Order(2)
    void robotStateReachesEveryModelStream() throws Exception {
        StandIns.Streams streams = PolyScope.builder().get(StandIns.Streams.class);
        // Each reference stays null until its stream delivers, then holds the latest value.
        final AtomicReference<Arm> arm = StandIns.latest(streams.arm);
        final AtomicReference<Tool> tool = StandIns.latest(streams.tool);
        final AtomicReference<CartesianInfo> cartesianInfo = StandIns.latest(streams.cartesianInfo);
        final AtomicReference<com.ur.monitor.model.RobotMode> robotMode = StandIns.latest(streams.robotMode);
        final AtomicReference<SafetyStatus> safetyStatus = StandIns.latest(streams.safetyStatus);
        final AtomicReference<Masterboard> masterboard = StandIns.latest(streams.masterboard);
        final AtomicReference<AdditionalInfo> additionalInfo = StandIns.latest(streams.additionalInfo);
        // Joint values come one joint at a time, so they are kept per JointType; the stream writes
        // this map while await reads it.
        final Map<JointType, Double> jointPositions = new ConcurrentHashMap<>();
        streams.joint.subscribe(new Consumer<Joint>() {
            @Override
            public void accept(Joint joint) {
                jointPositions.put(joint.jointType, joint.position);
            }
        });

        // The expected values trace back to writeState(7): joints=0.1,...,0.6 gives joint 5
        // position 0.6, joint 0 target 0.1 and WRIST2 0.5, the fifth value; tcp=1,...,6 gives tool
        // x 1 and rz 6; robot mode 7 arrives as RUNNING and safetyMode 1 as NORMAL in both safety
        // fields and on the masterboard.
        StandIns.await("every stream has the state file's values", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Double.valueOf(0.5).equals avoids unboxing null while WRIST2 is still absent
                // from the map.
                return arm.get().joints.get(5).position == 0.6 && arm.get().joints.get(0).targetPosition == 0.1
                        && Double.valueOf(0.5).equals(jointPositions.get(JointType.WRIST2))
                        && tool.get().cartesianInfo.tool.x == 1 && cartesianInfo.get().tool.rz == 6
                        && robotMode.get().robotMode == RobotMode.RUNNING
                        && safetyStatus.get().safetyMode == SafetyMode.NORMAL && safetyStatus.get().safetyState == SafetyMode.NORMAL
                        && masterboard.get() != null && masterboard.get().safetyState == SafetyMode.NORMAL
                        && additionalInfo.get() != null && additionalInfo.get().getTPButtonState() == TPButtonState.RELEASED;
            }
        });
    }

    @Test
    @Order(3)
    void robotModeChangesReachTheListeners() throws Exception {
        // Consumes the first mode change since connecting; writeState(5) rewrites the file
        // URControl reads, and the mode becomes IDLE.
        events.await("NO_CONTROLLER -> RUNNING");
        standIns.writeState(5);
        events.await("RUNNING -> IDLE");
    }

    @Test
    @Order(4)
    void fallbackBinderYieldsToTheRealBindings() {
        Builder builder = PolyScope.builder();
        assertTrue(builder.get(ControllerInterface.class) instanceof ControllerInterfaceImpl);
        assertTrue(builder.get(HMCInterface.class) instanceof HMCInterfaceImpl);

        // ControllerInterfaceServiceBinder on its own yields the dummy implementations, which the
        // full builder's bindings replace.
        Builder alone = new GuiceServices(Collections.singleton(new ControllerInterfaceServiceBinder()));
        assertTrue(alone.get(ControllerInterface.class) instanceof ControllerInterfaceDummy);
        assertTrue(alone.get(HMCInterface.class) instanceof HMCInterfaceDummy);
    }

    @Test
    @Order(5)
    void dashboardRefusesScriptCommandsOutOfDevelopmentMode() throws Exception {
        // Without RunningInDevelopmentMode=true the dashboard answers the urscript command as not
        // understood, quoting the line; ScriptAndHmcTest covers the accepted case.
        assertEquals("could not understand: 'urscript command textmsg(\"x\")'", StandIns.dashboard("urscript command textmsg(\"x\")"));
    }

    @Test
    @Order(6)
    void g5ReportKeepsFiveHundredSamplesASecond() throws Exception {
        // The report directory's name ends in the trigger type; with realtimeDataSeconds=1 a G5
        // report counts 500 samples, against 125 for G3 in FlightReportTest.
        PolyScope.builder().get(FlightRecorder.class).reportIncident(FlightRecorderTriggerType.CONTROLLER_REPORTED_ERROR);
        File report = standIns.reports("CONTROLLER_REPORTED_ERROR")[0];
        assertTrue(new String(Files.readAllBytes(new File(report, "report.txt").toPath()), "UTF-8").contains("Number of samples: 500"));
    }

    @Test
    @Order(7)
    void reconnectsAfterTheControllerGoesAway() throws Exception {
        // Stopping URControl drops the socket; the mode falls from IDLE, set in test 3, to
        // NO_CONTROLLER.
        standIns.urControl.stop();
        events.await("socket false");
        events.await("disconnected");
        events.await("IDLE -> NO_CONTROLLER");
        assertFalse(controllerInterface.isConnected());

        // The new URControl reads the same state file, still robot mode 5, hence NO_CONTROLLER ->
        // IDLE.
        standIns.startURControl();
        events.await("socket true");
        events.await("NO_CONTROLLER -> IDLE");
    }
}
