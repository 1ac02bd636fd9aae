package com.ur.injection;

import com.google.inject.TypeLiteral;

/**
 * Plain stand-in for PolyScope's Binder.
 */
public interface Binder {

    <T> void bindClass(Class<T> type, Class<? extends T> implementation);

    /**
     * Binds the implementation unless another binder binds the type with bindClass.
     */
    <T> void bindClassIfAbsent(Class<T> type, Class<? extends T> implementation);

    <T> void bindProvider(TypeLiteral<T> type, Class<? extends javax.inject.Provider<? extends T>> provider);

    <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> extension);
}
