package com.ur.injection;

import java.util.Set;

/**
 * Plain stand-in for PolyScope's Builder: hands out what the binders bound.
 */
public interface Builder {

    <T> T get(Class<T> type);

    <T> Set<T> getExtensions(Class<T> extensionPoint);
}
