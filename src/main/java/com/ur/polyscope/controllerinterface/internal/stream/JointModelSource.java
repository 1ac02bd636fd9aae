/*
 * Publishes Joint models one at a time. emit walks the list in order and sends each joint as a
 * separate value, so subscribers never receive the list itself.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.Joint;

import java.util.List;

import javax.inject.Singleton;

@Singleton
@Source(Joint.class)
public class JointModelSource extends ModelSource<Joint> {

    void emit(List<Joint> joints) {
        for (Joint each : joints) {
            this.broadcaster.next(each);
        }
    }
}
