package com.ur.polyscope.flightrecorder.attachment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Plain stand-in for PolyScope's FlightRecorderAttachment: a file of a flight report.
 */
public interface FlightRecorderAttachment {

    String getName();

    String getMimeType();

    void write(OutputStream out) throws IOException;
}
