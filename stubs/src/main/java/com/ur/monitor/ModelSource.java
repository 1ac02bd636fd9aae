package com.ur.monitor;

import com.ur.lang.react.Recipe;

import javax.inject.Provider;

/**
 * Plain stand-in for PolyScope's ModelSource: provides the stream that its broadcaster feeds.
 */
public abstract class ModelSource<T> implements Provider<Recipe<T>> {

    protected final Recipe<T> broadcaster;

    protected ModelSource() {
        this(null);
    }

    protected ModelSource(T initial) {
        broadcaster = new Recipe<>(initial);
    }

    @Override
    public Recipe<T> get() {
        return broadcaster;
    }
}
