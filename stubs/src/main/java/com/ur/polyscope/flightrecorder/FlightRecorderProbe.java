package com.ur.polyscope.flightrecorder;

import com.ur.polyscope.flightrecorder.attachment.FlightRecorderAttachment;

import java.io.PrintStream;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for PolyScope's FlightRecorderProbe: what a bundle adds to the flight reports.
 */
public interface FlightRecorderProbe {

    String getName();

    void write(PrintStream out);

    List<FlightRecorderAttachment> getFileAttachments();

    void stop();

    Set<FlightRecorderTriggerType> getApplicableReportTypes();
}
