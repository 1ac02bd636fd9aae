package com.ur.polyscope.flightrecorder;

import com.ur.disk.Directories;
import com.ur.polyscope.flightrecorder.attachment.FlightRecorderAttachment;
import com.ur.util.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plain stand-in for PolyScope's FlightRecorder: writes a report folder under flightreports/ in the
 * home directory, with report.txt and the attachments of the probes that the trigger type applies to.
 */
@Singleton
public class FlightRecorder {

    private final Set<FlightRecorderProbe> probes;

    @Inject
    public FlightRecorder(Set<FlightRecorderProbe> probes) {
        this.probes = probes;
    }

    public synchronized void reportIncident(FlightRecorderTriggerType type) {
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
        File folder = new File(new File(Directories.home(), "flightreports"), time + "-" + type);
        folder.mkdirs();
        try (PrintStream report = new PrintStream(new File(folder, "report.txt"), "UTF-8")) {
            for (FlightRecorderProbe probe : probes) {
                if (probe.getApplicableReportTypes().contains(type)) {
                    report.println(probe.getName());
                    probe.write(report);
                    for (FlightRecorderAttachment attachment : probe.getFileAttachments()) {
                        try (OutputStream out = new FileOutputStream(new File(folder, attachment.getName()))) {
                            attachment.write(out);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.error("Could not write flight report " + folder, e);
        }
        Log.info("Flight report written to " + folder);
    }
}
