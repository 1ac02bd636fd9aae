package com.ur.polyscope.platform.api;

/**
 * Plain stand-in for PolyScope's GenerationService: the robot generation the host runs for.
 */
public interface GenerationService {

    enum Generation {
        G3, G5
    }

    Generation getGeneration();
}
