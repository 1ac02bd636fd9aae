/*
 * Plays the controller on a loopback ServerSocket at port 30001 in place of URControl and writes
 * raw bytes to check how the bundle parses them. A message is a 4-byte length counting the whole
 * message and a 1-byte type, followed by packages that each carry their own 4-byte length and
 * 1-byte type. The tests run in order on one accepted socket until test 3 replaces it.
 */
package com.ur.polyscope.controllerinterface.internal;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.platform.api.GenerationService.Generation;

import standin.PolyScope;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A controller that sends packages the bundle doesn't know, or longer than their consumers read,
 * and answers no HMC message; at last a message of a type the bundle doesn't know.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ControllerProtocolTest {

    private static ServerSocket controller;
    private static Socket client;
    private static PolyScope polyScope;
    private static StandIns.Streams streams;

    @BeforeAll
    static void start() throws Exception {
        // Used only for the home and its properties; URControl is never started, this class
        // answers instead.
        new StandIns("");
        controller = new ServerSocket(30001, 1, InetAddress.getLoopbackAddress());
        // Bounds every accept() to TIMEOUT_MS, so a bundle that never connects fails the setup
        // rather than hanging it.
        controller.setSoTimeout((int) StandIns.TIMEOUT_MS);
        polyScope = new PolyScope(Generation.G5);
        // Blocks until the bundle, started on the line above, connects.
        client = controller.accept();
        streams = PolyScope.builder().get(StandIns.Streams.class);

        // 71 bytes: the 5-byte header, then packages of 8, 49 and 9 bytes.
        ByteBuffer message = ByteBuffer.allocate(5 + 8 + 49 + 9);
        message.putInt(message.capacity()).put((byte) 16);
        // Length 8 covers its own 5-byte header and 3 body bytes, so the bundle can step over it
        // without a consumer.
        message.putInt(8).put((byte) 99).put(new byte[3]); // a package type the bundle doesn't know
        // The robot mode consumer reads 47 bytes, as the message in test 3 shows, so the 2 spare
        // bytes must be skipped by the package length.
        message.putInt(49).put((byte) 0).put(new byte[15]).put((byte) 5).put(new byte[28]); // robot mode IDLE, 2 bytes more than read
        // 4 + 1 + 4 bytes, reached only if both earlier packages were stepped over correctly.
        message.putInt(9).put((byte) 8).put(new byte[] {0, 0, 1, 0}); // freedrive pressed
        OutputStream out = client.getOutputStream();
        out.write(message.array());
        out.flush();
    }

    @AfterAll
    static void stop() throws Exception {
        polyScope.stop();
        client.close();
        controller.close();
    }

    @Test
    @Order(1)
    void packagesAreSkippedByTheirLength() throws Exception {
        // IDLE comes from the overlong package and freedrive from the one after it, so seeing both
        // shows the unknown package was skipped and the 2 spare bytes did not shift the next read.
        final AtomicReference<RobotMode> robotMode = StandIns.latest(streams.robotMode);
        final AtomicReference<AdditionalInfo> additionalInfo = StandIns.latest(streams.additionalInfo);
        StandIns.await("the packages behind the skipped ones are read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robotMode.get().robotMode == com.ur.view.constants.dev.RobotMode.IDLE
                        && additionalInfo.get() != null && additionalInfo.get().isFreedriveIOPressed();
            }
        });
    }

    @Test
    @Order(2)
    void unansweredHmcMessageGivesNull() throws Exception {
        // This socket counts as connected and available though it answers nothing, so the null
        // comes from the default wait running out.
        StandIns.awaitControllerAvailable();
        assertNull(PolyScope.builder().get(HMCInterface.class).sendHMCMessageAndWait("get version"));
    }

    @Test
    @Order(3)
    void unknownMessageTypeEndsTheConnectionAndTheBundleConnectsAgain() throws Exception {
        // Header only: length 5 and type 99, with no packages; the bundle then drops the socket
        // and dials again.
        client.getOutputStream().write(ByteBuffer.allocate(5).putInt(5).put((byte) 99).array());
        Socket first = client;
        // Accepts the reconnect before closing the old socket; accept still fails after TIMEOUT_MS
        // if no reconnect comes.
        client = controller.accept();
        first.close();

        // 52 bytes: the header plus one robot mode package of exactly the 47 bytes the consumer
        // reads, with mode byte 7 for RUNNING.
        ByteBuffer message = ByteBuffer.allocate(5 + 47);
        message.putInt(message.capacity()).put((byte) 16);
        message.putInt(47).put((byte) 0).put(new byte[15]).put((byte) 7).put(new byte[26]); // robot mode RUNNING
        client.getOutputStream().write(message.array());
        // The first connection carried only IDLE, so RUNNING can only come over the new socket.
        final AtomicReference<RobotMode> robotMode = StandIns.latest(streams.robotMode);
        StandIns.await("the robot mode of the new connection is read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robotMode.get().robotMode == com.ur.view.constants.dev.RobotMode.RUNNING;
            }
        });
    }
}
