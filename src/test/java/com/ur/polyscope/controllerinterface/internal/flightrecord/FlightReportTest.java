/*
 * Runs the flight recorder against URControl with PolyScope as G3 and realtimeDataSeconds=1,
 * checking the real-time data in a report and when a lost connection does or does not give a
 * software failure report. The tests share the connection and the report directory in order: test
 * 2 stops the service and URControl, test 3 restarts URControl and drops it unasked, and test 5
 * stops PolyScope, so stop() stops only URControl.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.controllerinterface.internal.StandIns;
import com.ur.polyscope.flightrecorder.FlightRecorder;
import com.ur.polyscope.flightrecorder.FlightRecorderTriggerType;
import com.ur.polyscope.platform.api.GenerationService.Generation;

import standin.PolyScope;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlightReportTest {

    private static StandIns standIns;
    private static StandIns.Events events;
    private static PolyScope polyScope;

    @BeforeAll
    static void start() throws Exception {
        standIns = new StandIns("realtimeDataSeconds=1\n");
        events = new StandIns.Events();
        standIns.startURControl();
        // With G3 one second of data is 125 samples, against 500 for G5 in
        // ControllerConnectionTest.
        polyScope = new PolyScope(Generation.G3);
        events.await("NO_CONTROLLER -> RUNNING");
    }

    @AfterAll
    static void stop() {
        standIns.urControl.stop();
    }

    /**
     * Expects the report to exist as soon as reportIncident returns, and takes the last one in
     * path order.
     */
    private static File reportControllerError() {
        PolyScope.builder().get(FlightRecorder.class).reportIncident(FlightRecorderTriggerType.CONTROLLER_REPORTED_ERROR);
        File[] reports = standIns.reports(FlightRecorderTriggerType.CONTROLLER_REPORTED_ERROR.name());
        return reports[reports.length - 1];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    @Order(1)
    void controllerErrorReportHoldsTheLastSecondOfRealTimeData() throws Exception {
        // Two seconds of data overfill the one-second window, so it holds exactly 125 samples.
        Thread.sleep(2000);
        File report = reportControllerError();

        assertTrue(read(new File(report, "report.txt")).contains("Number of samples: 125"));
        List<String> lines = Files.readAllLines(new File(report, "realtimedata.csv").toPath());
        assertEquals(PackageWriter.headers(), lines.get(0));
        assertEquals(1 + 125, lines.size());
        for (String each : lines.subList(1, lines.size())) {
            // Column 0 is not checked; columns 1-6 and 31-36 both carry the six joint values, the
            // same in every row since the state file does not change.
            String[] columns = each.split(",");
            for (int joint = 0; joint < 6; joint++) {
                assertEquals(StandIns.JOINTS[joint], Double.parseDouble(columns[1 + joint]));
                assertEquals(StandIns.JOINTS[joint], Double.parseDouble(columns[31 + joint]));
            }
        }
    }

    @Test
    @Order(2)
    void stoppingTheServiceRunsItsScriptAndGivesNoReport() throws Exception {
        // The script creates the stopped marker; checking it right after stopService shows the
        // script has finished when stopService returns.
        standIns.write("stopurcontrol.sh", "touch '" + new File(standIns.home, "stopped") + "'\n");
        PolyScope.builder().get(ControllerServiceManager.class).stopService();
        assertTrue(new File(standIns.home, "stopped").isFile());

        // The disconnect follows a requested stop, so no SOFTWARE_FAILURE report may appear.
        standIns.urControl.stop();
        events.await("socket false");
        events.await("RUNNING -> NO_CONTROLLER");
        assertEquals(0, standIns.reports(FlightRecorderTriggerType.SOFTWARE_FAILURE.name()).length);
    }

    @Test
    @Order(3)
    void droppedConnectionGivesOneSoftwareFailureReport() throws Exception {
        standIns.startURControl();
        events.await("NO_CONTROLLER -> RUNNING");
        // This time the stop is not preceded by stopService.
        standIns.urControl.stop();
        events.await("RUNNING -> NO_CONTROLLER");

        File[] reports = standIns.reports(FlightRecorderTriggerType.SOFTWARE_FAILURE.name());
        // Exactly one, which also confirms test 2 left none; this report carries no
        // realtimedata.csv.
        assertEquals(1, reports.length);
        assertFalse(new File(reports[0], "realtimedata.csv").exists());
    }

    @Test
    @Order(4)
    void missingServiceScriptDoesNotThrow() {
        // The home holds only stopurcontrol.sh; startService must still return normally.
        PolyScope.builder().get(ControllerServiceManager.class).startService();
    }

    @Test
    @Order(5)
    void reportHasNoRealTimeDataWhenNotMonitoring() throws Exception {
        // With PolyScope stopped nothing is monitored, so the report has neither a sample count
        // nor a CSV.
        polyScope.stop();
        File report = reportControllerError();

        assertFalse(read(new File(report, "report.txt")).contains("Number of samples"));
        assertFalse(new File(report, "realtimedata.csv").exists());
    }
}
