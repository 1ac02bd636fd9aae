/*
 * Starts and stops the controller service by running shell scripts from the home directory. A
 * ScriptRunnerGenerator builds each runner, and the runner executes synchronously on the calling
 * thread. Stopping first tells every ControllerServiceListener that a disconnect is coming and
 * then runs the stop script, so listeners can tell a planned shutdown from a dropped link.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.disk.Directories;
import com.ur.polyscope.controllerinterface.ControllerServiceListener;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.util.commandline.BashScriptRunner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.io.File;

import javax.inject.Inject;

public class ControllerServiceManagerImpl implements ControllerServiceManager {

    private static final Logger LOG = LogFactory.createLogger(ControllerServiceManagerImpl.class);

    private static final String START_URCONTROL = "starturcontrol.sh";
    private static final String STOP_URCONTROL = "stopurcontrol.sh";
    private final ScriptRunnerGenerator generator;

    @Inject
    public ControllerServiceManagerImpl(ScriptRunnerGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void startService() {
        inForeground(generator.makeScriptRunner(START_URCONTROL));
    }

    @Override
    public void stopService() {
        // Listeners must hear of the planned disconnect before the stop script runs.
        // FlightRecordTriggerOnControllerDisconnect uses this notice to skip its incident report
        // for the socket loss that follows.
        notifyDisconnect();
        inForeground(generator.makeScriptRunner(STOP_URCONTROL));
    }

    void notifyDisconnect() {
        EventNotificationService.notify(ControllerServiceListener.class, new NotificationStrategy<ControllerServiceListener>() {
            @Override
            public void notify(ControllerServiceListener controllerServiceListener) {
                controllerServiceListener.beforeDisconnect();
            }
        });
    }

    /**
     * Blocks until the script finishes. Any exception is logged and swallowed, so startService and
     * stopService return normally even when the script fails.
     */
    void inForeground(BashScriptRunner bsr) {
        LOG.debug("Executing bash command: " + bsr);
        try {
            bsr.execute();
        } catch (Exception e) {
            LOG.error("Unable to run script: " + bsr, e);
        }
    }

    /**
     * Resolves the script name against Directories.home() and hands the absolute path to a
     * BashScriptRunner, so the result does not depend on the working directory.
     */
    static class ScriptRunnerGenerator {

        public BashScriptRunner makeScriptRunner(String scriptFile) {
            File script = new File(Directories.home(), scriptFile);
            return new BashScriptRunner(script.getAbsolutePath());
        }
    }
}
