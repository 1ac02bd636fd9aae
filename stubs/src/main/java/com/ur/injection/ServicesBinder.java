package com.ur.injection;

/**
 * Plain stand-in for PolyScope's ServicesBinder: a bundle's part of the injection.
 */
public interface ServicesBinder {

    void bind(Binder binder);

    void load(Builder builder);
}
