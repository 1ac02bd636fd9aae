/*
 * Singleton source of AdditionalInfo values. emit passes each value unchanged to the inherited
 * broadcaster, in the order it is called.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.polyscope.controllerinterface.AdditionalInfo;

import javax.inject.Singleton;

@Singleton
@Source(AdditionalInfo.class)
public class AdditionalInfoModelSource extends ModelSource<AdditionalInfo> {
    public void emit(AdditionalInfo additionalInfo) {
        this.broadcaster.next(additionalInfo);
    }
}
