/*
 * Publishes Tool models. Its package-private emit is called by ArmModelSource on every robot-state
 * update.
 */
package com.ur.polyscope.controllerinterface.internal.stream;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.Tool;

import javax.inject.Singleton;

@Singleton
@Source(Tool.class)
public class ToolModelSource extends ModelSource<Tool> {

    void emit(Tool tool) {
        this.broadcaster.next(tool);
    }
}
