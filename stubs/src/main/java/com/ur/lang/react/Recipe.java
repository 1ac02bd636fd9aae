package com.ur.lang.react;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Plain stand-in for PolyScope's Recipe: a stream of model values. A subscriber gets the latest value,
 * then each new one.
 */
public final class Recipe<T> {

    private final List<Consumer<? super T>> subscribers = new ArrayList<>();
    private T latest;

    public Recipe(T initial) {
        this.latest = initial;
    }

    public synchronized void subscribe(Consumer<? super T> subscriber) {
        subscribers.add(subscriber);
        if (latest != null) {
            subscriber.accept(latest);
        }
    }

    public synchronized void next(T value) {
        latest = value;
        for (Consumer<? super T> each : subscribers) {
            each.accept(value);
        }
    }
}
