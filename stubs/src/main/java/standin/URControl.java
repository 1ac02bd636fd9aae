package standin;

import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for URControl, the robot controller, on 127.0.0.1, one client at a time on each port.
 * Port 30001: a ROBOT_STATE message every 100 ms; a line "hmc id text" is answered with an HMC_MESSAGE of
 * that id and text, every other line is printed as part of a received script. Port 30003: a real-time
 * message every 8 ms. The values come from the state file, re-read every cycle (see README).
 */
public final class URControl {

    private static final int PRIMARY_PORT = 30001;
    private static final int REALTIME_PORT = 30003;
    private static final int JOINTS = 6;

    // Real-time columns, as PackageWriter.headers() names them
    private static final int REALTIME_COLUMNS = 142;
    private static final int TARGET_POSITION_COLUMN = 1;
    private static final int ACTUAL_POSITION_COLUMN = 31;

    private final File stateFile;
    private final PrintStream out;
    private final long startTime = System.nanoTime();
    private final Set<Closeable> open = ConcurrentHashMap.newKeySet();

    public URControl(File stateFile, PrintStream out) {
        this.stateFile = stateFile;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        new URControl(new File(args[0]), System.out).start();
    }

    public void start() throws IOException {
        serve(PRIMARY_PORT);
        serve(REALTIME_PORT);
    }

    public void stop() {
        for (Closeable each : open) {
            try {
                each.close();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    private void serve(final int port) throws IOException {
        // Listens on loopback only and queues at most one pending client, unlike the real
        // controller, which serves these ports over the robot's network.
        final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        open.add(server);
        new Thread("URControl " + port) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    // No version message is sent first; the real primary interface sends one on
                    // connect, so a reader that waits for it never gets it here.
                    try (Socket client = server.accept()) {
                        open.add(client);
                        try {
                            if (port == PRIMARY_PORT) {
                                sendRobotState(client);
                            } else {
                                sendRealTimeData(client.getOutputStream());
                            }
                        } finally {
                            open.remove(client);
                        }
                    } catch (IOException | InterruptedException e) {
                        // the client went away, or URControl stopped
                    }
                }
            }
        }.start();
    }

    private void sendRobotState(final Socket client) throws IOException, InterruptedException {
        final OutputStream stream = client.getOutputStream();
        new Thread("URControl script reader") {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        receive(line, stream);
                    }
                    client.close();
                } catch (IOException e) {
                    // the client went away
                }
            }
        }.start();
        while (true) {
            send(stream, robotStateMessage(readState()));
            Thread.sleep(100);
        }
    }

    private void receive(String line, OutputStream stream) throws IOException {
        String[] hmc = line.split(" ", 3);
        if (hmc.length == 3 && hmc[0].equals("hmc")) {
            byte[] text = hmc[2].getBytes(StandardCharsets.UTF_8);
            ByteBuffer message = ByteBuffer.allocate(9 + text.length);
            message.putInt(message.capacity()).put((byte) MessageType.HMC_MESSAGE.getId()).putInt(Integer.parseInt(hmc[1])).put(text);
            send(stream, message.array());
        } else {
            // The real controller runs received URScript; this stub only prints each line and
            // nothing moves.
            out.println(line);
        }
    }

    private static void send(OutputStream stream, byte[] message) throws IOException {
        synchronized (stream) {
            stream.write(message);
            stream.flush();
        }
    }

    private void sendRealTimeData(OutputStream stream) throws IOException, InterruptedException {
        while (true) {
            double[] joints = doubles(readState(), "joints");
            ByteBuffer message = ByteBuffer.allocate(4 + 8 * REALTIME_COLUMNS);
            // Only the time and the target and actual joint positions are set; every other
            // real-time column stays zero, whereas the real controller fills speeds, currents and
            // the rest.
            message.putInt(message.capacity()).putDouble((System.nanoTime() - startTime) / 1e9);
            for (int i = 0; i < JOINTS; i++) {
                message.putDouble(4 + 8 * (TARGET_POSITION_COLUMN + i), joints[i]);
                message.putDouble(4 + 8 * (ACTUAL_POSITION_COLUMN + i), joints[i]);
            }
            send(stream, message.array());
            // An 8 ms period gives 125 Hz, the CB-series rate; e-Series controllers send every 2
            // ms.
            Thread.sleep(8);
        }
    }

    /**
     * Each package body is laid out as its consumer in internal/stream reads it; what the state file doesn't set is zero.
     */
    private static byte[] robotStateMessage(Properties state) {
        double[] joints = doubles(state, "joints");
        double[] tcp = doubles(state, "tcp");
        byte safetyMode = (byte) Integer.parseInt(state.getProperty("safetyMode", "0").trim());

        // after the timestamp and seven flags
        ByteBuffer robotModeData = ByteBuffer.allocate(42).put(15, (byte) Integer.parseInt(state.getProperty("robotMode", "0").trim()));
        ByteBuffer jointData = ByteBuffer.allocate(JOINTS * 41);
        ByteBuffer cartesianInfo = ByteBuffer.allocate(96);
        for (int i = 0; i < JOINTS; i++) {
            jointData.putDouble(41 * i, joints[i]).putDouble(41 * i + 8, joints[i]); // actual and target position
            cartesianInfo.putDouble(8 * i, tcp[i]);
        }
        // aggregated safety mode, then the master safety state behind the absent Euromap67 and the six skipped bytes
        ByteBuffer masterboardData = ByteBuffer.allocate(70).put(60, safetyMode).put(69, safetyMode);

        // Only these seven packages are sent, and the tool, force-mode and additional-info bodies
        // are all zero, whereas the real controller fills them from the robot.
        ByteBuffer message = ByteBuffer.allocate(1024);
        message.putInt(0).put((byte) MessageType.ROBOT_STATE.getId());
        putPackage(message, RobotStatePackageType.ROBOT_MODE_DATA, robotModeData.array());
        putPackage(message, RobotStatePackageType.JOINT_DATA, jointData.array());
        putPackage(message, RobotStatePackageType.TOOL_DATA, new byte[32]);
        putPackage(message, RobotStatePackageType.MASTERBOARD_DATA, masterboardData.array());
        putPackage(message, RobotStatePackageType.CARTESIAN_INFO, cartesianInfo.array());
        putPackage(message, RobotStatePackageType.FORCE_MODE_DATA, new byte[56]);
        putPackage(message, RobotStatePackageType.ADDITIONAL_INFO, new byte[4]);
        message.putInt(0, message.position());
        return Arrays.copyOf(message.array(), message.position());
    }

    private static void putPackage(ByteBuffer message, RobotStatePackageType type, byte[] body) {
        message.putInt(5 + body.length).put((byte) type.getId()).put(body);
    }

    private Properties readState() throws IOException {
        Properties state = new Properties();
        try (InputStream in = new FileInputStream(stateFile)) {
            state.load(in);
        }
        return state;
    }

    private static double[] doubles(Properties state, String key) {
        double[] values = new double[JOINTS];
        String[] texts = state.getProperty(key, "").split(",");
        for (int i = 0; i < JOINTS && i < texts.length && !texts[i].trim().isEmpty(); i++) {
            values[i] = Double.parseDouble(texts[i].trim());
        }
        return values;
    }
}
