package com.ur.util.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for PolyScope's EventNotificationService: listeners registered by their type,
 * each notified in the order it was registered.
 */
public final class EventNotificationService {

    private static final Map<Class<?>, List<Object>> listenersByType = new ConcurrentHashMap<>();

    private EventNotificationService() {
    }

    public static <T> void register(Object owner, Class<T> type, T listener) {
        listenersByType.putIfAbsent(type, new CopyOnWriteArrayList<>());
        listenersByType.get(type).add(listener);
    }

    public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
        List<Object> listeners = listenersByType.get(type);
        if (listeners != null) {
            for (Object each : listeners) {
                strategy.notify(type.cast(each));
            }
        }
    }
}
