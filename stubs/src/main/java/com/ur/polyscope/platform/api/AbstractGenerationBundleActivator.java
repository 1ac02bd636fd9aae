package com.ur.polyscope.platform.api;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Plain stand-in for PolyScope's AbstractGenerationBundleActivator: takes the generation from the
 * GenerationService that the host registered.
 */
public abstract class AbstractGenerationBundleActivator implements BundleActivator {

    private GenerationService.Generation generation;

    @Override
    public void start(BundleContext bundleContext) {
        generation = bundleContext.getService(bundleContext.getServiceReference(GenerationService.class)).getGeneration();
    }

    protected GenerationService.Generation getGeneration() {
        return generation;
    }
}
