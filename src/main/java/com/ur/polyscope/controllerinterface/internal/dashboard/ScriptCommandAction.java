/*
 * Handles dashboard messages that start with "urscript command " in any letter case: the text
 * after that prefix becomes the body of a one-line URScript function, which is passed to the
 * controller interface to run, and a confirmation echoing the command is returned.
 */
package com.ur.polyscope.controllerinterface.internal.dashboard;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.lang.StringUtils;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;

import javax.inject.Inject;

@ReadOnlyDashboardAction
public class ScriptCommandAction implements DashBoardAction {

    private static final String INKOGNITO = "inkognito";
    private ControllerInterface controllerInterface;

    private static final Logger LOG = LogFactory.createLogger(ScriptCommandAction.class);

    @Inject
    public ScriptCommandAction(ControllerInterface controllerInterface) {
        this.controllerInterface = controllerInterface;
    }

    @Override
    public boolean canHandleMessage(String input) {
        return StringUtils.startsWithAnyIgnoreCase(input, "urscript command ");
    }

    @Override
    public String execute(String input) {
        // The prefix is stripped by its length alone, so execute relies on canHandleMessage having
        // matched first.
        String command = input.substring("urscript command ".length());
        LOG.debug("Sending message: " + command);

        // For input "urscript command popup(1)" the script sent is "def inkognito():\n
        // popup(1)\nend\n".
        controllerInterface.runScript("def " + INKOGNITO + "():\n  " + command + "\nend\n");

        LOG.debug("Sent: " + command);
        return "URScript command: " + command;
    }

}
