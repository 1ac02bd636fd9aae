package com.ur.injection;

import com.google.inject.AbstractModule;
import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.multibindings.OptionalBinder;
import com.google.inject.util.Types;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Plain stand-in for PolyScope's injection: binds all ServicesBinders into one Guice injector,
 * then calls load on each.
 */
public final class GuiceServices extends AbstractModule implements Binder, Builder {

    private final Collection<? extends ServicesBinder> servicesBinders;
    private final Injector injector;

    public GuiceServices(Collection<? extends ServicesBinder> servicesBinders) {
        this.servicesBinders = servicesBinders;
        this.injector = Guice.createInjector(this);
        for (ServicesBinder each : servicesBinders) {
            each.load(this);
        }
    }

    @Override
    protected void configure() {
        for (ServicesBinder each : servicesBinders) {
            each.bind(this);
        }
    }

    @Override
    public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        OptionalBinder.newOptionalBinder(binder(), type).setBinding().to(implementation);
    }

    @Override
    public <T> void bindClassIfAbsent(Class<T> type, Class<? extends T> implementation) {
        OptionalBinder.newOptionalBinder(binder(), type).setDefault().to(implementation);
    }

    @Override
    public <T> void bindProvider(TypeLiteral<T> type, Class<? extends javax.inject.Provider<? extends T>> provider) {
        binder().bind(type).toProvider(provider);
    }

    @Override
    public <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> extension) {
        Multibinder.newSetBinder(binder(), extensionPoint).addBinding().to(extension);
    }

    @Override
    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Set<T> getExtensions(Class<T> extensionPoint) {
        Binding<Set<T>> extensions = injector.getExistingBinding((Key<Set<T>>) Key.get(Types.setOf(extensionPoint)));
        return extensions == null ? Collections.<T>emptySet() : extensions.getProvider().get();
    }
}
