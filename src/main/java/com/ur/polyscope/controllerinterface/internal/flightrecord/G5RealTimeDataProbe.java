package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.ur.polyscope.controllerinterface.internal.util.ControllerInterfaceSettings;

import javax.inject.Singleton;

@Singleton
public class G5RealTimeDataProbe extends RealTimeDataProbe {

    // Window size in samples: configured seconds times 500 samples per second
    @Override
    int getRealtimeDataWindowSize() {
        // This runs from the base constructor, so it reads only static settings. 2 s gives 1000
        // samples.
        return ControllerInterfaceSettings.getFlightRecorderWindowSizeInSeconds() * 500;
    }

}
