package com.ur.polyscope.flightrecorder;

/**
 * Plain stand-in for PolyScope's FlightRecorderTriggerType: what made a flight report.
 */
public enum FlightRecorderTriggerType {
    SOFTWARE_FAILURE,
    CONTROLLER_REPORTED_ERROR
}
