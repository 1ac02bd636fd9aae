/*
 * Starts the controller-interface bundle. On start it registers two ServicesBinder services and an
 * initialization observer; on stop it shuts the controller connection and withdraws the first
 * binder. The connection is not opened in start itself. It waits until the observer hears that
 * platform initialization has finished, so start must run before any connection can begin.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.platform.api.AbstractGenerationBundleActivator;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator extends AbstractGenerationBundleActivator {

    /**
     * Holds only the ServiceBinderImpl registration, which is the one stop withdraws; the other
     * two registrations are not kept.
     */
    private ServiceRegistration registration;

    private ServiceBinderImpl serviceBinder;

    @Override
    public void start(BundleContext bundleContext) {
        super.start(bundleContext);

        serviceBinder = new ServiceBinderImpl(getGeneration());
        registration = bundleContext.registerService(ServicesBinder.class.getName(), serviceBinder, null);
        bundleContext.registerService(ServicesBinder.class.getName(), new ControllerInterfaceServiceBinder(), null);
        Observer observer = new Observer(serviceBinder);
        bundleContext.registerService(PolyScopeInitializationObserverService.class, observer, null);
    }

    public void stop(BundleContext bundleContext) {
        // Closes the connection before unregistering the binder; both fields are set in start, so
        // stop relies on start having run.
        serviceBinder.stopControllerConnection();
        registration.unregister();
    }

    private class Observer implements PolyScopeInitializationObserverService {

        private ServiceBinderImpl serviceBinder;

        private Observer(ServiceBinderImpl serviceBinder) {
            this.serviceBinder = serviceBinder;
        }

        @Override
        public void onInitBegin() { }

        @Override
        public void onInitFinished() {
            // The connection starts only from this callback; the begin and crash callbacks do
            // nothing.
            serviceBinder.startControllerConnection();
        }

        @Override
        public void onInitCrashed(Exception e) { }
    }
}
