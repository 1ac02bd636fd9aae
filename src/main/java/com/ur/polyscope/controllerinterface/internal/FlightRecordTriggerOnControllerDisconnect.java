/*
 * One flag is shared by two event streams: service events clear it before a planned stop, and
 * socket events read it on disconnect and re-arm it on connect.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.ControllerServiceListener;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.flightrecorder.FlightRecorder;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports a flight record incident when the controller socket disconnects
 * without a preceding intentional disconnect of the controller service.
 */
@Singleton
public class FlightRecordTriggerOnControllerDisconnect implements ControllerSocketListener, ControllerServiceListener {

    /**
     * Starts true, so a socket loss before any announced stop is reported. beforeDisconnect clears
     * it and only a connected event sets it again, so every disconnect event after a planned stop
     * passes without a report.
     */
    private boolean shouldGenerate = true;

    private FlightRecorder flightRecorder;

    @Inject
    public FlightRecordTriggerOnControllerDisconnect(FlightRecorder flightRecorder) {
        this.flightRecorder = flightRecorder;
        // Because it registers itself in the constructor, the instance receives both kinds of
        // events as soon as injection builds it.
        EventNotificationService.register(null, ControllerSocketListener.class, this);
        EventNotificationService.register(null, ControllerServiceListener.class, this);
    }

    @Override
    public void beforeDisconnect() {
        Log.debug("Controller disconnecting on purpose");
        shouldGenerate = false;
    }

    @Override
    public void socketEvent(boolean connected) {
        if(connected) {
            shouldGenerate = true;
        } else {
            if(shouldGenerate) {
                Log.debug("Generating Flight Report");
                flightRecorder.reportIncident(FlightRecorderTriggerType.SOFTWARE_FAILURE);
            }
        }
    }
}
