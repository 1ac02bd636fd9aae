/*
 * Prepares a temporary home with controllerinterface.properties, gui.properties and a state file,
 * and starts URControl on that file, printing what it receives into one shared buffer. The static
 * helpers poll conditions against a deadline, send dashboard lines, and keep the latest value of a
 * model stream; Events records listener callbacks as strings that its await takes one at a time.
 * Tests create it before PolyScope, so user.home already points at the new home.
 */
package com.ur.polyscope.controllerinterface.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.lang.react.Recipe;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.CartesianInfo;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.Masterboard;
import com.ur.monitor.model.RobotMode;
import com.ur.monitor.model.Tool;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.util.event.EventNotificationService;

import standin.PolyScope;
import standin.URControl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.inject.Inject;

/**
 * The stand-ins as the README starts them: a home directory with the settings files and URControl's state
 * file, and URControl on that file. Every test class runs in a JVM of its own, so the home is set once.
 */
public final class StandIns {

    /**
     * Deadline for every await, the dashboard read, and the protocol test's accept.
     */
    public static final long TIMEOUT_MS = 10000;
    /**
     * Must match the joints line writeState writes; FlightReportTest compares CSV columns against
     * it.
     */
    public static final double[] JOINTS = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6};

    public final File home;
    public URControl urControl;
    /**
     * Kept across URControl restarts, so received() returns everything printed since construction.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public StandIns(String guiProperties) throws IOException {
        // A new directory for each instance.
        home = Files.createTempDirectory("controllerinterface-home").toFile();
        // Overwrites the JVM-wide user.home, so code reading it afterwards sees this home.
        System.setProperty("user.home", home.getPath());
        // Points the bundle's controller socket at loopback, where URControl or
        // ControllerProtocolTest listens.
        write("controllerinterface.properties", "controller.socket.ip=127.0.0.1\n");
        write("gui.properties", guiProperties);
        // Mode 7 is the one the tests see as RUNNING.
        writeState(7);
    }

    public void write(String fileName, String text) throws IOException {
        // Replaces any file of that name, UTF-8 encoded.
        Files.write(new File(home, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void writeState(int robotMode) throws IOException {
        // URControl reads this file; mode 5 shows up as IDLE, safetyMode 1 as NORMAL, and tcp as
        // tool x through rz equal to 1 through 6.
        write("state.properties", "robotMode=" + robotMode + "\nsafetyMode=1\njoints=0.1,0.2,0.3,0.4,0.5,0.6\ntcp=1,2,3,4,5,6\n");
    }

    public void startURControl() throws IOException {
        // Each call makes a new URControl on the same state file; autoflush puts printed lines
        // into the buffer as they come.
        urControl = new URControl(new File(home, "state.properties"), new PrintStream(received, true));
        urControl.start();
    }

    /**
     * @return what URControl printed of the scripts it received
     */
    public String received() {
        // Decodes with the platform default charset.
        return received.toString();
    }

    public File[] reports(final String type) {
        File[] reports = new File(home, "flightreports").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Report entries are matched by a name ending in the trigger type.
                return name.endsWith(type);
            }
        });
        // listFiles gives null when flightreports does not exist yet; an empty array lets callers
        // use length.
        reports = reports == null ? new File[0] : reports;
        // Sorted by path, so index 0 is the first name in order.
        Arrays.sort(reports);
        return reports;
    }

    /**
     * @return the answer of PolyScope's dashboard server to the line
     */
    public static String dashboard(String line) throws IOException {
        // A new connection to port 29999 for each line, closed after one answer.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 29999)) {
            socket.setSoTimeout((int) TIMEOUT_MS);
            // Autoflushing println sends the line at once, ended by the platform line separator.
            new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true).println(line);
            // One answer line; null if the server closes without one, a timeout exception if it
            // stays silent past TIMEOUT_MS.
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /**
     * The condition is checked first, so a true one returns without sleeping; otherwise it polls
     * every 20 ms until TIMEOUT_MS elapse and then fails naming what it waited for. Exceptions
     * from the condition end the wait.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting until " + what);
            Thread.sleep(20);
        }
    }

    public static void awaitControllerAvailable() throws Exception {
        final ControllerInterface controllerInterface = PolyScope.builder().get(ControllerInterface.class);
        await("the controller is available", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controllerInterface.isConnected() && controllerInterface.isControllerAvailable();
            }
        });
    }

    /**
     * Nothing unsubscribes, so each call adds a subscriber for the rest of the JVM.
     */
    public static <T> AtomicReference<T> latest(Recipe<T> recipe) {
        final AtomicReference<T> latest = new AtomicReference<>();
        recipe.subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) {
                latest.set(value);
            }
        });
        return latest;
    }

    /**
     * What code in the PolyScope JVM gets injected of the model streams.
     */
    public static class Streams {
        /**
         * Filled by injection when PolyScope.builder().get(Streams.class) builds an instance.
         */
        @Inject Recipe<Arm> arm;
        @Inject Recipe<Joint> joint;
        @Inject Recipe<Tool> tool;
        @Inject Recipe<CartesianInfo> cartesianInfo;
        @Inject Recipe<RobotMode> robotMode;
        @Inject Recipe<SafetyStatus> safetyStatus;
        @Inject Recipe<Masterboard> masterboard;
        @Inject Recipe<AdditionalInfo> additionalInfo;
    }

    /**
     * Records the connection and robot mode events.
     */
    public static final class Events implements ControllerSocketListener, ControllerConnectionListener, RobotModeListener {

        /**
         * Guarded by this object's lock: callbacks add to it while await removes from it.
         */
        private final List<String> events = new ArrayList<>();

        public Events() {
            // Registers for all three listener types, so one list records socket, connection and
            // mode events in arrival order.
            EventNotificationService.register(this, ControllerSocketListener.class, this);
            EventNotificationService.register(this, ControllerConnectionListener.class, this);
            EventNotificationService.register(this, RobotModeListener.class, this);
        }

        @Override
        public synchronized void socketEvent(boolean connected) {
            events.add("socket " + connected);
        }

        @Override
        public synchronized void connectedToController() {
            events.add("connected");
        }

        @Override
        public synchronized void disconnectedFromController() {
            events.add("disconnected");
        }

        @Override
        public synchronized void modeChanged(com.ur.view.constants.dev.RobotMode oldMode, com.ur.view.constants.dev.RobotMode newMode) {
            // Recorded as, for example, NO_CONTROLLER -> RUNNING.
            events.add(oldMode + " -> " + newMode);
        }

        /**
         * Waits for the event and takes it, so that the next call waits for the next one like it.
         */
        public void await(final String event) throws Exception {
            StandIns.await(event, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    synchronized (Events.this) {
                        // remove(Object) drops only the first equal entry: two identical events
                        // need two awaits, and events never awaited stay in the list.
                        return events.remove(event);
                    }
                }
            });
        }
    }
}
