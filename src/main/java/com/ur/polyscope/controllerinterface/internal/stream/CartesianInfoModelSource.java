/*
 * Publishes CartesianInfo values. emit is package-private, so only code in this package, such as
 * ArmModelSource, can push values.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.CartesianInfo;

import javax.inject.Singleton;

@Singleton
@Source(CartesianInfo.class)
public class CartesianInfoModelSource extends ModelSource<CartesianInfo> {

    void emit(CartesianInfo cartesianInfo) {
        this.broadcaster.next(cartesianInfo);
    }
}
