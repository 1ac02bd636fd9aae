package com.ur.util.event;

import javax.inject.Singleton;

/**
 * Plain stand-in for PolyScope's EventManager: adds listeners to the EventNotificationService.
 */
@Singleton
public class EventManager {

    public <T> void addStrongListener(Class<T> type, T listener) {
        EventNotificationService.register(this, type, listener);
    }
}
