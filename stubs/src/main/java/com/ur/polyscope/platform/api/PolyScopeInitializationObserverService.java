package com.ur.polyscope.platform.api;

/**
 * Plain stand-in for PolyScope's PolyScopeInitializationObserverService: told how PolyScope's start goes.
 */
public interface PolyScopeInitializationObserverService {

    void onInitBegin();

    void onInitFinished();

    void onInitCrashed(Exception e);
}
