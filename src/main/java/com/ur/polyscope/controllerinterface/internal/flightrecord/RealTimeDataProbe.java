/*
 * Flight-recorder probe that keeps a rolling window of the latest real-time controller messages
 * and attaches them as a CSV file to controller-reported error reports. startMonitoring starts a
 * daemon thread running ConnectionMonitoring and stopMonitoring stops it; the two are meant to
 * alternate, and the start and stop overrides do nothing. getFileAttachments takes the current
 * window, which also empties it, and RealtimeDataAttachment later formats each message through
 * PackageWriter. Subclasses choose the window size in samples.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.google.common.net.MediaType;
import com.ur.lang.Defense;
import com.ur.polyscope.flightrecorder.FlightRecorderProbe;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;
import com.ur.polyscope.flightrecorder.attachment.FlightRecorderAttachment;
import com.ur.util.logging.Log;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public abstract class RealTimeDataProbe implements FlightRecorderProbe {

    /**
     * Called from the constructor before subclass fields are set, so an implementation must not
     * depend on instance state; the shown subclasses read static settings.
     */
    abstract int getRealtimeDataWindowSize();

    @Override
    public String getName() {
        return "Real-time Data Probe";
    }

    private final int realtimeDataWindowSize;
    private static final String CONTROLLER_DATA_FILE_NAME = "realtimedata.csv";

    private ConnectionMonitoring monitor = null;
    private Thread thread;

    RealTimeDataProbe() {
        this.realtimeDataWindowSize = getRealtimeDataWindowSize();
        // A zero-capacity window would leave CircularByteArray with no slot to hand out.
        Defense.isCondition(realtimeDataWindowSize > 0, "Implementation doesn't support zero size");

    }

    @Override
    public void write(PrintStream out) {
        // Reports the window size only while monitoring is active.
        if (monitor != null) {
            out.println("Number of samples: " + realtimeDataWindowSize);
        }
    }

    @Override
    public List<FlightRecorderAttachment> getFileAttachments() {
        if (monitor == null) {
            return Collections.emptyList();
        }

        // getWindow replaces the window, so each report gets the messages recorded since the
        // previous one, at most the window size.
        FlightRecorderAttachment realtimeDataAttachment =
                new RealtimeDataAttachment(monitor.getWindow());
        return Collections.singletonList(realtimeDataAttachment);
    }

    public void start() {
    }

    @Override
    public void stop() {
    }


    @Override
    public Set<FlightRecorderTriggerType> getApplicableReportTypes() {
        return EnumSet.of(FlightRecorderTriggerType.CONTROLLER_REPORTED_ERROR);
    }

    public void startMonitoring() {
        // monitor is null on a fresh probe and after stopMonitoring, which is the state this check
        // expects.
        Defense.isNull(monitor, "Monitoring thread should already be stopped");
        monitor = new ConnectionMonitoring(realtimeDataWindowSize);
        thread = new Thread(monitor, "Controller Monitoring");
        // Daemon so the monitoring thread does not keep the JVM running at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    public void stopMonitoring() {
        if (monitor != null) {
            monitor.stopGracefully();

            try {
                // only wait if not interrupted
                thread.join(2000);
            } catch (InterruptedException e) {
                Log.warning("Controller monitoring thread did not join in time");
                // Restore interrupted state...
                Thread.currentThread().interrupt();
            }

            // Clearing monitor permits a later startMonitoring and makes the probe report nothing
            // until then.
            monitor = null;
            thread = null;
        }
    }


    private static class RealtimeDataAttachment implements FlightRecorderAttachment {
        private final List<byte[]> realtimeData;

        RealtimeDataAttachment(List<byte[]> realtimeData) {
            this.realtimeData = realtimeData;
        }

        public void write(OutputStream out) {
            writeControllerDataToStream(out);
        }

        private void writeControllerDataToStream(OutputStream os) {
            // The PrintStream is never closed, which leaves the caller's stream open.
            PrintStream out = new PrintStream(os);
            out.println(PackageWriter.headers());

            for (byte[] each : realtimeData) {
                String csvRow = PackageWriter.toCSV(each);
                // Slots never filled are all zeros, so their length reads 0 and toCSV returns an
                // empty string; those rows are skipped.
                if (csvRow.length() > 0) {
                    out.println(csvRow);
                }
            }
        }

        @Override
        public String getName() {
            return CONTROLLER_DATA_FILE_NAME;
        }

        @Override
        public String getMimeType() {
            // CSV media type with a header=present parameter, matching the header row written
            // first.
            return MediaType.CSV_UTF_8.withParameter("header", "present").toString();
        }
    }
}
