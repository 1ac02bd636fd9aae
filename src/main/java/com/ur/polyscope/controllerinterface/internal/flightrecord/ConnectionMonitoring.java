/*
 * Runs on a background thread, keeping a socket connection to the controller and reading each
 * real-time message into the next slot of a rolling window until stopGracefully is called. An I/O
 * failure ends the current connection: the reader is closed and, unless the loop is stopping, a
 * new connection is tried after a pause. Another thread calls getWindow, which swaps in an empty
 * window and returns the old contents oldest first. The window and the stop flag are volatile
 * because both threads read or write them.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.ur.lang.IOUtil;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.util.Waiting;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectionMonitoring implements Runnable {

    private static final Logger LOG = LogFactory.createLogger(ConnectionMonitoring.class);

    /**
     * Pause between reconnect attempts, in seconds.
     */
    private static final long RECONNECT_DELAY = 3;

    // Largest accepted real-time message, in bytes
    static final int MAX_MESSAGE_SIZE = 1500;

    private volatile CircularByteArray window;

    private int windowSize;

    private volatile boolean stopping = false;

    ConnectionMonitoring(int windowSize) {
        this.windowSize = windowSize;
        this.window = new CircularByteArray(windowSize, MAX_MESSAGE_SIZE);
    }

    List<byte[]> getWindow() {
        // The swap happens before the list is built, so messages arriving from now on go to the
        // new window.
        CircularByteArray oldWindow = window;
        window = new CircularByteArray(windowSize, MAX_MESSAGE_SIZE);
        return oldWindow.asList();
    }

    void stopGracefully() {
        stopping = true;
    }

    @Override
    public void run() {
        while (!stopping) {
            Reader reader = null;
            try {
                // Opening the socket can fail here; that IOException is caught below and leads to
                // a retry after the pause.
                reader = new StreamReader();
                tryReceiveDataLoop(new RealTimeData(reader));
            } catch (IOException ioe) {
                LOG.info("Controller monitoring socket not connected: ", ioe);
            } finally {
                IOUtil.close(reader);
            }
            // Skipping the pause when stopping lets the thread end without waiting out the delay.
            if(!stopping) {
                Waiting.pause(RECONNECT_DELAY, TimeUnit.SECONDS);
            }
        }
    }

    private void tryReceiveDataLoop(RealTimeData realTimeData)  {
        LOG.info("Starting controller monitoring connection");
        try {
            receiveDataLoop(realTimeData);
        } catch (IOException ioe) {
            LOG.warn("Controller monitoring socket not connected: ", ioe);
        }
    }

    private void receiveDataLoop(RealTimeData realTimeData) throws IOException {
        while (!stopping) {
            try {
                // Each message is read straight into a reused slot, replacing whatever it held.
                realTimeData.receivePackage(window.next());
            } catch (SocketTimeoutException ignored) {
                LOG.info("Controller monitoring timed out while waiting for real time robot data");
            }
        }
    }
}
