/*
 * Sends a text request to the robot controller and blocks until the matching reply arrives or a
 * wait limit passes. Each call takes a fresh id from a counter shared by all instances, registers
 * a listener for that id on the controller socket, writes the request, then waits on a latch that
 * the listener releases. The listener is removed again once the wait ends. The caller gets the
 * reply, or null on timeout, on interruption without a reply, or when the controller is not both
 * connected and available.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.util.logging.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HMCInterfaceImpl implements HMCInterface {

    /**
     * Milliseconds waited by the one-argument overload.
     */
    private static final int DEFAULT_WAIT_TIME_FOR_RESPONSE = 100;
    /**
     * For example, id 5 and message "abc" give "hmc 5 abc\n".
     */
    private static final String HMC_MESSAGE_FORMAT = "hmc %d %s\n"; //format: msgid function_string\n

    /**
     * Static so ids stay unique across instances; after Integer.MAX_VALUE, getAndIncrement wraps
     * to Integer.MIN_VALUE.
     */
    private static final AtomicInteger HMC_MESSAGE_ID = new AtomicInteger(0); //max 2^31-1 = 2bil

    private ControllerSocketInterface controllerSocket;

    @Inject
    public HMCInterfaceImpl(ControllerSocketInterface controllerSocket) {
        this.controllerSocket = controllerSocket;
    }

    @Override
    public HMCResponse sendHMCMessageAndWait(String message) {
        return sendHMCMessageAndWait(message, DEFAULT_WAIT_TIME_FOR_RESPONSE);
    }

    @Override
    public HMCResponse sendHMCMessageAndWait(String message, int waitTime) {
        int messageId = getNextMessageId();
        String messageToSend = String.format(HMC_MESSAGE_FORMAT, messageId, message);
        // A one-element array lets the anonymous listener store the reply through a captured final
        // local; the latch countdown makes that write visible here once await returns true.
        final HMCResponse[] hmcResponseMessage = new HMCResponse[] {null};
        final CountDownLatch latch = new CountDownLatch(1);

        // If either check fails, nothing is sent and the initial null is returned.
        if (controllerSocket.isConnected() && controllerSocket.isControllerAvailable()) {
            // Register a message listener
            controllerSocket.registerHMCMessageListener(messageId, new HMCMessageListener() {
                @Override
                public void deliverMessage(HMCResponse message) {
                    hmcResponseMessage[0] = message;
                    latch.countDown();
                }
            });

            // Send message
            controllerSocket.writeBytes(messageToSend);

            // Wait
            try {
                boolean countedDown = latch.await(waitTime, TimeUnit.MILLISECONDS);
                if (!countedDown) {
                    Log.error("sendHMCMessageAndWait: timeout");
                    // The finally block still unregisters the listener before this return takes
                    // effect.
                    return null;
                }
            } catch (InterruptedException e) {
                Log.error("sendHMCMessageAndWait: " + e);
                // Restores the interrupt flag; execution falls through to the null check, which
                // logs and returns whatever reply had been stored.
                Thread.currentThread().interrupt();
            } finally {
                //Unregister the message response listener
                controllerSocket.unregisterHMCMessageListener(messageId);
            }

            if (hmcResponseMessage[0] == null) {
                Log.error("Package " + messageId + " did not receive a response in time.\r" +
                        "\tMessage:  " + messageToSend);
            }
        }
        return hmcResponseMessage[0];
    }

    private static int getNextMessageId() {
        return HMC_MESSAGE_ID.getAndIncrement();
    }

    interface HMCMessageListener {
        void deliverMessage(HMCResponse message);
    }
}
