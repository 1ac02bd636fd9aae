package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.ur.polyscope.controllerinterface.internal.util.ControllerInterfaceSettings;

import javax.inject.Singleton;

@Singleton
public class G3RealTimeDataProbe extends RealTimeDataProbe {

    // Window size in samples: configured seconds times 125 samples per second
    @Override
    int getRealtimeDataWindowSize() {
        // This runs from the base constructor, so it reads only static settings. 2 s gives 250
        // samples.
        return ControllerInterfaceSettings.getFlightRecorderWindowSizeInSeconds() * 125;
    }

}
