package com.ur.util.event;

/**
 * Plain stand-in for PolyScope's NotificationStrategy: what a notification does to each listener.
 */
public interface NotificationStrategy<T> {

    void notify(T target);
}
