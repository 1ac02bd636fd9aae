package standin;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Builder;
import com.ur.injection.GuiceServices;
import com.ur.injection.ServicesBinder;
import com.ur.lang.IOUtil;
import com.ur.polyscope.controllerinterface.internal.Activator;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.platform.api.GenerationService.Generation;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for PolyScope, the host program that loads this bundle, and no more of it than that
 * takes: it starts an embedded Apache Felix framework, starts the bundle's Activator in it, binds every
 * registered ServicesBinder into one injector, tells the init observers, and serves the DashBoardActions
 * on 127.0.0.1:29999. Arguments: G3 or G5 (the default), the generation it registers.
 */
public final class PolyScope {

    private static final int DASHBOARD_PORT = 29999;

    private static volatile Builder builder;

    private final Framework framework;
    private final Activator activator = new Activator();
    private final ServerSocket dashboard;

    public PolyScope(final Generation generation) throws IOException, BundleException, InvalidSyntaxException {
        Map<String, String> configuration = new HashMap<>();
        configuration.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("polyscope-felix").toString());
        configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = new FrameworkFactory().newFramework(configuration);
        framework.start();
        BundleContext context = framework.getBundleContext();
        context.registerService(GenerationService.class, new GenerationService() {
            @Override
            public Generation getGeneration() {
                return generation;
            }
        }, null);
        activator.start(context);

        List<PolyScopeInitializationObserverService> observers = services(context, PolyScopeInitializationObserverService.class);
        for (PolyScopeInitializationObserverService each : observers) {
            each.onInitBegin();
        }
        builder = new GuiceServices(services(context, ServicesBinder.class));
        for (PolyScopeInitializationObserverService each : observers) {
            each.onInitFinished();
        }

        // Listens on the loopback address only, unlike the real Dashboard Server, which is
        // reachable over the robot's network on port 29999.
        dashboard = new ServerSocket(DASHBOARD_PORT, 50, InetAddress.getLoopbackAddress());
        new Thread("Dashboard server") {
            @Override
            public void run() {
                serveDashboard();
            }
        }.start();
    }

    public static void main(String[] args) throws Exception {
        final PolyScope polyScope = new PolyScope(args.length > 0 ? Generation.valueOf(args[0]) : Generation.G5);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                polyScope.stop();
            }
        });
    }

    /**
     * @return the injection of the running PolyScope, for code in the same JVM
     */
    public static Builder builder() {
        return builder;
    }

    public void stop() {
        IOUtil.close(dashboard);
        activator.stop(framework.getBundleContext());
        try {
            framework.stop();
        } catch (BundleException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> services(BundleContext context, Class<T> type) throws InvalidSyntaxException {
        List<T> services = new ArrayList<>();
        for (ServiceReference<T> each : context.getServiceReferences(type, null)) {
            services.add(context.getService(each));
        }
        return services;
    }

    /**
     * One client at a time: each line goes to the first action that can handle it, and its answer goes back.
     */
    private void serveDashboard() {
        while (!dashboard.isClosed()) {
            // No welcome line is sent when a client connects, unlike the real Dashboard Server,
            // which greets each new client before reading commands.
            try (Socket client = dashboard.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true);
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    out.println(answer(line));
                }
            } catch (IOException e) {
                // the client went away, or PolyScope stopped
            }
        }
    }

    private static String answer(String line) {
        for (DashBoardAction each : builder.getExtensions(DashBoardAction.class)) {
            if (each.canHandleMessage(line)) {
                return each.execute(line);
            }
        }
        return "could not understand: '" + line + "'";
    }
}
