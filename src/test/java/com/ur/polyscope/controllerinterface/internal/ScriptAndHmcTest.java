/*
 * Checks script sending, HMC request and response matching, and dashboard URScript commands
 * against URControl with RunningInDevelopmentMode=true. URControl starts only inside test 1, after
 * the calls that must fail without a controller, so the later tests depend on that order. What
 * URControl prints, gathered by received(), is what the script and program checks search.
 */
package com.ur.polyscope.controllerinterface.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.polyscope.platform.api.GenerationService.Generation;

import standin.PolyScope;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScriptAndHmcTest {

    private static StandIns standIns;
    private static PolyScope polyScope;
    private static ControllerInterface controllerInterface;
    private static HMCInterface hmcInterface;

    @BeforeAll
    static void start() throws Exception {
        // Development mode enables the dashboard's urscript command used in test 4.
        standIns = new StandIns("RunningInDevelopmentMode=true\n");
        polyScope = new PolyScope(Generation.G5);
        controllerInterface = PolyScope.builder().get(ControllerInterface.class);
        hmcInterface = PolyScope.builder().get(HMCInterface.class);
    }

    @AfterAll
    static void stop() {
        polyScope.stop();
        standIns.urControl.stop();
    }

    @Test
    @Order(1)
    void withoutAControllerScriptsAndHmcMessagesFail() throws Exception {
        // No controller yet: runScript returns false and the HMC call gives null after its default
        // wait.
        assertFalse(controllerInterface.runScript("popup(\"hi\")"));
        assertNull(hmcInterface.sendHMCMessageAndWait("get version"));

        // Started only now; every later test needs this controller.
        standIns.startURControl();
        StandIns.awaitControllerAvailable();
    }

    @Test
    @Order(2)
    void runScriptSendsTheScriptToTheController() throws Exception {
        assertTrue(controllerInterface.runScript("popup(\"hi\")"));
        StandIns.await("URControl printed the script", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // received() holds all output so far, so contains finds the script whenever it was
                // printed; URControl ends it with a newline.
                return standIns.received().contains("popup(\"hi\")\n");
            }
        });
    }

    @Test
    @Order(3)
    void hmcMessagesGetTheirOwnResponses() {
        // Each call waits up to 2000 ms, one after the other on this thread.
        HMCResponse first = hmcInterface.sendHMCMessageAndWait("get version", 2000);
        HMCResponse second = hmcInterface.sendHMCMessageAndWait("get serial", 2000);

        // URControl answers with the text it got, so distinct ids and matching UTF-8 texts show
        // each response reached its own request.
        assertNotEquals(first.getMessageId(), second.getMessageId());
        assertEquals("get version", new String(first.getResponseData(), StandardCharsets.UTF_8));
        assertEquals("get serial", new String(second.getResponseData(), StandardCharsets.UTF_8));
    }

    @Test
    @Order(4)
    void dashboardSendsUrscriptCommandsInDevelopmentMode() throws Exception {
        // The answer names the command; the script reaches URControl wrapped in a program named
        // inkognito, the command indented by two spaces.
        assertEquals("URScript command: textmsg(\"x\")", StandIns.dashboard("urscript command textmsg(\"x\")"));
        StandIns.await("URControl printed the program", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIns.received().contains("def inkognito():\n  textmsg(\"x\")\nend\n");
            }
        });
        // A line no action handles gets the could-not-understand answer quoting it.
        assertEquals("could not understand: 'hello'", StandIns.dashboard("hello"));
    }
}
