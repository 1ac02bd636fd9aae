/*
 * Publishes Masterboard snapshots. emit is public and passes each value unchanged to the inherited
 * broadcaster.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.Masterboard;

import javax.inject.Singleton;

@Singleton
@Source(Masterboard.class)
public class MasterboardModelSource extends ModelSource<Masterboard> {

    public void emit(Masterboard masterboard) {
        this.broadcaster.next(masterboard);
    }
}
