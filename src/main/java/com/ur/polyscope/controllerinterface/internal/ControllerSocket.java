/*
 * Keeps one process-wide controller connection in static state. A background ConnectionThread
 * connects over TCP, reads length-prefixed messages and dispatches them to the consumers
 * registered in initialize, which all write one shared RobotState. initialize must run before
 * startConnectionThread so the consumer maps are filled before parsing begins. Other threads write
 * through the synchronized writeBytes, and HMC replies are routed by message id to listeners in a
 * concurrent map. disconnect tears down the streams so the thread falls back into its reconnect
 * loop, and connection changes reach listeners through EventNotificationService.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.polyscope.controllerinterface.internal.util.ControllerInterfaceSettings;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.RobotMode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Performs the connection to the controller.
 * Establishes and manages a TCP/IP socket
 * Contains the thread that manages the connection, tries to reconnect on failures, reads new data from the stream and parses it.
 */
@Deprecated
public final class ControllerSocket {

    /**
     * Scripts are encoded as UTF-8 bytes before they reach the stream.
     */
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Records package types already reported as unsupported, so each one is logged once per
     * process; only the connection thread touches it.
     */
    private static final Set<RobotStatePackageType> loggedUnknownType = new HashSet<>();

    /**
     * When true, isConnected reports true, parseMessage reads nothing, and writeBytes writes only
     * if a stream was installed, for example by forTestingSetStringOutputStream.
     */
    private static boolean suppressWritesInTesting;
    // Connection:

    private static final RobotState robotStateToEditHere = new RobotState(true);

    /**
     * Volatile because the connection thread replaces these while writer threads read them;
     * disconnect resets all three to null.
     */
    private static volatile Socket socket;
    private static volatile DataOutputStream dataOutputStream;
    private static volatile DataInputStream dataInputStream;
    /**
     * Last parsed message type id, kept only to give context in the unknown-type error.
     */
    private static int prevMessageType = -1;

    /**
     * Filled once by initialize and read by the connection thread. A consumer whose package type
     * repeats replaces the earlier one.
     */
    private static final Map<MessageType, MessageConsumer> messageConsumers = new EnumMap<>(MessageType.class);
    private static final Map<RobotStatePackageType, RobotStatePackageConsumer> robotStatePackageConsumers = new EnumMap<>(RobotStatePackageType.class);

    /**
     * These flags make initialize and startConnectionThread one-shot. disconnecting tells the read
     * loop that an IOException comes from a deliberate close.
     */
    private static boolean wasInitialized = false;
    private static boolean wasStarted = false;
    private static boolean disconnecting = false;

    /**
     * Concurrent because callers register and remove ids on their own threads while the connection
     * thread delivers replies. A second listener for the same id replaces the first.
     */
    private static Map<Integer, HMCInterfaceImpl.HMCMessageListener> hmcListenersById = new ConcurrentHashMap<>();

    static synchronized void initialize(Set<MessageConsumer> messageConsumerSet, Set<RobotStatePackageConsumer> robotStatePackageConsumerSet) {
        // Later calls are ignored, even if they pass different consumer sets.
        if (!wasInitialized) {
            for (MessageConsumer each : messageConsumerSet) {
                // Every consumer receives the same shared RobotState, which is the state
                // isControllerAvailable and the subscriber notifications read.
                each.initialize(robotStateToEditHere);
                messageConsumers.put(each.getPackageType(), each);
            }

            for (RobotStatePackageConsumer each : robotStatePackageConsumerSet) {
                each.initialize(robotStateToEditHere);
                robotStatePackageConsumers.put(each.getPackageType(), each);
            }

            wasInitialized = true;
        }
    }

    static synchronized void startConnectionThread() {
        if (!wasStarted) {
            try {
                new ConnectionThread().start();
                // Set only after start succeeds, so a failed start can be retried by a later call.
                // Once it is set, no second thread is started, even if the first has ended.
                wasStarted = true;
            } catch (Exception e) {
                Log.error("Unable to start connection", e);
            }
        }
    }

    /**
     * This class can not be instantiated. Private constructor.
     */
    private ControllerSocket() {
    }

    /**
     * Check connection status.
     * @return boolean: connected
     */
    static boolean isConnected() {
        if (suppressWritesInTesting) {
            return true;
        }

        // Reads the volatile field once, so a concurrent disconnect cannot null it between the
        // check and the call.
        Socket connectedSocket = socket;
        if (connectedSocket == null) {
            return false;
        }

        // Socket.isConnected stays true after close, so the read loop ends because disconnect
        // nulls the field, not because of this call.
        return connectedSocket.isConnected();
    }

    static synchronized void disconnect() {
        try {
            // Set first so that the read loop, whose blocked read fails when the streams close,
            // skips logging and does not call disconnect again.
            disconnecting = true;
            if (socket != null) {
                try {
                    dataInputStream.close();
                } catch (Exception e) {
                    // ignore
                }
                try {
                    dataOutputStream.close();
                } catch (Exception e) {
                    // ignore
                }
                try {
                    socket.close();
                } catch (Exception e) {
                    // ignore
                }
            } else if (!suppressWritesInTesting) {
                Log.error("Called when socket is null", new IllegalStateException());
            }
        } finally {
            Log.info("GUI disconnected from controller");
            // Marks the shared state as having no controller, so isControllerAvailable turns false
            // at once.
            robotStateToEditHere.robotMode = RobotMode.NO_CONTROLLER;
            robotStateToEditHere.real = false;
            socket = null;
            dataInputStream = null;
            dataOutputStream = null;
            // Socket listeners are notified on the calling thread, unlike the connection
            // listeners, which ConnectionThread posts to the Swing event thread.
            notifyAllSubscribers(false);
            disconnecting = false;
        }
        // The one-second pause runs while the class lock is held, so writeBytes and the other
        // synchronized calls wait through it.
        Waiting.pause(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The listener must be non-null. The id links a pending HMC request to the reply that
     * deliverHMCMessage routes by id.
     */
    static void registerHMCMessageListener(int messageId, HMCInterfaceImpl.HMCMessageListener listener) {
        Defense.notNull(listener);
        hmcListenersById.put(messageId, listener);
    }

    static void unregisterHMCMessageListener(int messageId) {
        hmcListenersById.remove(messageId);
    }

    private static void notifyAllSubscribers(final boolean connected) {
        EventNotificationService.notify(ControllerSocketListener.class, new NotificationStrategy<ControllerSocketListener>() {
            @Override
            public void notify(ControllerSocketListener controllerSocketListener) {
                controllerSocketListener.socketEvent(connected);
            }
        });
    }

    /**
     * Synchronized so scripts from different threads are written whole, one after another, and
     * cannot overlap disconnect.
     */
    static synchronized boolean writeBytes(String s) {
        if (suppressWritesInTesting) {
            if (dataOutputStream != null) {
                return doWriteBytes(s);
            }
            return false;
        }
        // Outside test mode, a missing connection is logged with the full text and reported as
        // false without touching the stream.
        if (!isConnected()) {
            Log.warning("Not connected to controller, trying to send string: \n" + s);
            return false;
        }
        return doWriteBytes(s);
    }

    private static boolean doWriteBytes(String s) {
        byte[] bytes;
        try {
            Log.trace(s);
            bytes = s.getBytes(CHARSET_UTF8);
            dataOutputStream.write(bytes);
            dataOutputStream.flush();
            return true;
        } catch (Exception e) {
            // Only the first 60 characters go into the error log; a 200-character script is logged
            // as its first 60.
            if (s.length() > 60) {
                s = s.substring(0, 60);
            }
            Log.error("Could not send string to controller. Max. 60 characters: \"" + s + "\"", e);
            return false;
        }
    }

    /**
     * Availability depends on the mode in the shared RobotState, not on the socket. Because
     * connect and disconnect both set NO_CONTROLLER, it stays false until some writer of that
     * state sets another mode.
     */
    static boolean isControllerAvailable() {
        return !EqualsUtil.equalsOneOf(robotStateToEditHere.robotMode,
                RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED, RobotMode.UPDATING);
    }

    /**
     * Suppress all writes, usually only so during testing.
     */
    static void setSuppressWrites(boolean suppressWritesState) {
        ControllerSocket.suppressWritesInTesting = suppressWritesState;
    }

    /**
     * For test verification purposes set the dataOutputStream to a DataOutputStream that output to a
     * StringBuilder.
     * @return the StringBuilder which will have output put into it. Call toString() on it to see the output.
     */
    static StringBuilder forTestingSetStringOutputStream() {
        final StringBuilder result = new StringBuilder();
        // Replaces the output stream with one that appends each write to the returned builder.
        // With setSuppressWrites(true), writeBytes output then lands here instead of on a socket.
        ControllerSocket.dataOutputStream = new DataOutputStream(new OutputStream() {
            @Override
            public void write(byte[] b) {
                result.append(new String(b));
            }

            @Override
            public void write(byte[] b, int off, int len) {
                result.append(new String(b, off, len));
            }

            @Override
            public void write(int b) {
                byte[] bytes = new byte[1];
                bytes[0] = (byte) b;
                result.append(new String(bytes));
            }

            @Override
            public String toString() {
                return result.toString();
            }
        });
        return result;
    }

    private static class ConnectionThread extends Thread {

        private static final int PORT = 30001;

        ConnectionThread() {
            super("ControllerConnectionThread");
        }

        /**
         * Loops for the life of the process: connect, announce the connection, read until the link
         * drops, announce the loss, wait a second, repeat. Only an exception escaping the loop
         * ends the thread, and wasStarted then prevents a restart.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    // Reset at the top of each cycle, so the mode never carries over from a
                    // previous connection.
                    robotStateToEditHere.robotMode = RobotMode.NO_CONTROLLER;

                    connect();

                    Runnable doWorkRunnableConnected = new Runnable() {
                        @Override
                        public void run() {
                            EventNotificationService.notify(ControllerConnectionListener.class, new NotificationStrategy<ControllerConnectionListener>() {
                                @Override
                                public void notify(ControllerConnectionListener controllerConnectionListener) {
                                    controllerConnectionListener.connectedToController();
                                }
                            });
                        }
                    };
                    // Connection listeners are posted to the Swing event thread, so they may run
                    // after this thread has already started reading.
                    SwingUtilities.invokeLater(doWorkRunnableConnected);

                    // Blocks here until isConnected turns false, which happens once disconnect
                    // nulls the socket.
                    performWhileConnected();

                    Runnable doWorkRunnableDisconnected = new Runnable() {
                        @Override
                        public void run() {
                            EventNotificationService.notify(ControllerConnectionListener.class, new NotificationStrategy<ControllerConnectionListener>() {
                                @Override
                                public void notify(ControllerConnectionListener controllerConnectionListener) {
                                    controllerConnectionListener.disconnectedFromController();
                                }
                            });
                        }
                    };
                    SwingUtilities.invokeLater(doWorkRunnableDisconnected);

                    Waiting.pause(1000, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                Log.error("Disconnected and failed: ", e);
            }
        }

        /**
         * connect(). Manages the connection to the controller.
         */
        private static void connect() {
            // Each pass sleeps 100 ms, and only every tenth pass tries to connect, so attempts
            // come about once per second.
            int interleave = 0;
            while (!isConnected()) {
                try {
                    Thread.sleep(100);

                    // Cleared and announced on every waiting pass, so subscribers are told every
                    // 100 ms that no position data has arrived.
                    robotStateToEditHere.hasReceivedPositionData = false;
                    robotStateToEditHere.notifyAllSubscribers();

                    // Only attempt a connection every tenth iteration
                    if (++interleave >= 10) {
                        interleave = 0;
                        // The socket is published before connect. If connect throws, the field
                        // keeps an unconnected socket, isConnected stays false, and the loop tries
                        // again.
                        socket = new Socket();
                        InetSocketAddress isa = new InetSocketAddress(ControllerInterfaceSettings.getControllerSocketIp(), PORT);
                        socket.connect(isa);
                        // Disables Nagle's algorithm so short scripts are sent immediately rather
                        // than batched.
                        socket.setTcpNoDelay(true);
                        dataOutputStream = new DataOutputStream(socket.getOutputStream());
                        dataInputStream = new DataInputStream(socket.getInputStream());

                        Log.info("GUI connected to controller");

                        robotStateToEditHere.robotMode = RobotMode.NO_CONTROLLER;
                        robotStateToEditHere.setCurrentProgramName("");
                        // Socket listeners learn of the connection here on this thread; the loop
                        // then ends because the socket now reports connected.
                        notifyAllSubscribers(true);
                    }
                } catch (ConnectException ce) {
                    // controller not reachable yet, retry
                } catch (Exception e) {
                    // Any failure other than ConnectException is logged on every attempt, and the
                    // loop still retries.
                    Log.error("ControllerSocket.connect() Error: Exception during connect: ", e);
                }
            }
        }

        private void performWhileConnected() {
            while (isConnected()) {
                try {
                    Thread.yield();
                    parseMessage();
                } catch (IOException e) {
                    // An IOException caused by disconnect closing the streams is ignored. Any
                    // other read failure is logged and triggers disconnect, which ends this loop.
                    if (!disconnecting) {
                        Log.error("ControllerSocket: Error in TCP/IP stream; ", e);
                        disconnect();
                    }
                }
            }
        }

        /**
         * parseMessage(). Called continuously to receive and parse the data stream
         * from controller. Passes off the data that the gui shall use to the
         * RobotState control data structure.
         */
        private static void parseMessage() throws IOException {
            if (suppressWritesInTesting) {
                return;
            }

            int messageOffset = 0;

            // The header is a 4-byte big-endian total length that includes the header itself,
            // followed by a 1-byte type. messageOffset counts bytes consumed and is 5 after the
            // header.
            int messageLength = dataInputStream.readInt();
            messageOffset += Integer.SIZE / Byte.SIZE;

            // read() yields -1 at end of stream instead of throwing, unlike readInt.
            int messageTypeAsInt = dataInputStream.read();
            messageOffset++;
            MessageType messageType = MessageType.byId(messageTypeAsInt);

            switch (messageType) {
            case DISCONNECT:
                disconnect();
                break;
            case ROBOT_STATE:
                messageOffset = parseMessageRobotState(messageOffset, messageLength);
                break;
            case HMC_MESSAGE:
                messageOffset = parseMessageHMCMessage(messageOffset, messageLength);
                break;
            default:
                if (messageConsumers.containsKey(messageType)) {
                    // The consumer is given the remaining byte count and returns how many bytes it
                    // read. For a 100-byte message it gets 95, and the size check below expects 95
                    // back.
                    messageOffset += messageConsumers.get(messageType).consume(dataInputStream, messageLength - messageOffset);
                } else {
                    String s = "Unknown message type " + messageType + ":" + messageTypeAsInt + " of length " + messageLength + ", offset " + messageOffset + " (previous message type was " + prevMessageType + ")";
                    Log.error(s);
                    // Skips the body so the stream stays aligned, then throws so the read loop
                    // treats the unknown type as a stream error and disconnects.
                    dataInputStream.skipBytes(messageLength - messageOffset);
                    messageOffset = messageLength;
                    throw new IOException(s);
                }
                break;
            }

            // A short read is corrected by skipping the leftover bytes. An over-read is only
            // logged, because those bytes belong to the next message.
            if (messageLength != messageOffset) {
                Log.error("MessageType type " + messageType + " had length " + messageOffset + " but was expected to have length " + messageLength);
                if (messageOffset < messageLength) {
                    dataInputStream.skipBytes(messageLength - messageOffset);
                    messageOffset = messageLength;
                } else {
                    Log.error("MessageType type " + messageType + " parsing more than message length");
                }
            }
            prevMessageType = messageTypeAsInt;
        }

        /**
         * The robot-state body is a run of packages, each with a 4-byte length that counts its own
         * 5-byte header plus a 1-byte type. Packages are read until the offset reaches the message
         * length.
         */
        private static int parseMessageRobotState(int messageOffset, int messageLength) throws IOException {
            while (messageOffset < messageLength) {
                int packageStart = messageOffset;
                int packageLength = dataInputStream.readInt();
                messageOffset += Integer.SIZE / Byte.SIZE;

                int packageTypeId = dataInputStream.read();
                messageOffset++;
                RobotStatePackageType packageType = RobotStatePackageType.byId(packageTypeId);
                switch (packageType) {
                case NEEDED_FOR_CALIB_DATA:
                    // This package type is always skipped: packageLength minus the 5 header bytes,
                    // so a 40-byte package skips 35.
                    dataInputStream.skipBytes(packageLength - 5);
                    messageOffset += packageLength - 5;
                    break;
                default:
                    if (robotStatePackageConsumers.containsKey(packageType)) {
                        // Consumers receive the bytes left in the whole message, not in this
                        // package, and return how many they read.
                        messageOffset += robotStatePackageConsumers.get(packageType).consume(dataInputStream, messageLength - messageOffset);
                    } else {
                        logUnknownPackageType(packageType);
                        dataInputStream.skipBytes(packageLength - 5);
                        messageOffset += packageLength - 5;
                    }
                    break;
                }
                // A package must end at packageStart + packageLength. For a package at offset 5
                // with length 40, the next one starts at 45, and any shortfall is skipped.
                if (packageLength + packageStart != messageOffset) {
                    Log.error("Robot state, Package type " + packageType + " had length " + packageLength + " but was expected to have length " + (messageOffset - packageStart));
                    if (messageOffset < packageLength + packageStart) {
                        dataInputStream.skipBytes(packageLength + packageStart - messageOffset);
                        messageOffset = packageStart + packageLength;
                    } else {
                        Log.error("Robot state, Package type " + packageType + " parsing more than package length");
                    }
                } else {
                    // Offsets beyond messageLength plus one are logged as inconsistent framing.
                    if (messageOffset > messageLength + 1) {
                        Log.error("Error in calculation of message offset, probably error on controller side!");
                    }
                }
            }
            // Report a complete set of messages to the subscribers.
            robotStateToEditHere.notifyAllSubscribers();
            // The returned offset lets parseMessage compare the bytes consumed against
            // messageLength.
            return messageOffset;
        }

        private static int parseMessageHMCMessage(int messageOffset, int messageLength) {
            try {
                int id = dataInputStream.readInt();
                messageOffset += Integer.SIZE / Byte.SIZE;

                // The 9 fixed bytes are the 4-byte length, the 1-byte type and the 4-byte id. A
                // 25-byte message carries 16 payload bytes, and a 9-byte one carries an empty
                // payload.
                int payloadLength = messageLength - 9;
                if (payloadLength < 0) {
                    throw new IOException("Invalid HMC message length " + messageLength);
                }
                // Buffers are capped at 4096 bytes, so a large declared length is not allocated up
                // front; a 10000-byte payload is read in chunks of up to 4096.
                ByteArrayOutputStream payload = new ByteArrayOutputStream(Math.min(payloadLength, 4096));
                byte[] chunk = new byte[Math.min(payloadLength, 4096)];
                // Read until the whole payload has arrived
                int read = 0;
                while (read < payloadLength) {
                    int count = dataInputStream.read(chunk, 0, Math.min(chunk.length, payloadLength - read));
                    // read may return fewer bytes than asked, so the loop continues until all have
                    // arrived; -1 means the stream ended mid-payload.
                    if (count < 0) {
                        throw new EOFException("End of stream after " + read + " of " + payloadLength + " HMC payload bytes");
                    }
                    payload.write(chunk, 0, count);
                    read += count;
                }
                messageOffset += read;

                HMCResponse hmcResponse = new HMCResponseImpl(id, payload.toByteArray());
                deliverHMCMessage(hmcResponse);
            } catch (Exception e) {
                // Failures are logged and not rethrown, so a bad HMC message does not by itself
                // end the connection.
                Log.error("HMC Read message failed: ", e);
            }
            return messageOffset;
        }

        private static void deliverHMCMessage(HMCResponse message) {
            // A reply whose id has no registered listener is dropped with a debug log.
            if (hmcListenersById.containsKey(message.getMessageId())) {
                hmcListenersById.get(message.getMessageId()).deliverMessage(message);
            } else {
                Log.debug("Unable to deliver HMC Response with id " + message.getMessageId());
            }
        }

        private static void logUnknownPackageType(RobotStatePackageType packageType) {
            if (!loggedUnknownType.contains(packageType)) {
                Log.error("Unsupported RobotState package type: " + packageType);
                loggedUnknownType.add(packageType);
            }
        }
    }

}
