/*
 * Supplies fallback bindings through bindClassIfAbsent. ControllerInterface maps to
 * ControllerInterfaceDummy and HMCInterface maps to HMCInterfaceDummy; load adds nothing.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;

public class ControllerInterfaceServiceBinder implements ServicesBinder {

    @Override
    public void bind(Binder binder) {
        binder.bindClassIfAbsent(ControllerInterface.class, ControllerInterfaceDummy.class);
        binder.bindClassIfAbsent(HMCInterface.class, HMCInterfaceDummy.class);
    }

    @Override
    public void load(Builder builder) {

    }
}
