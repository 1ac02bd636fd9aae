/*
 * Static getters read controller-interface settings from two property files: the controller socket
 * address from the module's own file, and the development-mode flag and realtime data window
 * length from the shared GUI file. Each getter passes a fallback value along with its key.
 */
package com.ur.polyscope.controllerinterface.internal.util;

import com.ur.lang.persist.WriteableModuleSettings;

public final class ControllerInterfaceSettings {
  private static final String DEFAULT_CONTROLLER_IP = "127.0.0.1";
  private static final String CONTROLLER_SOCKET_IP = "controller.socket.ip";

  private static final String RUNNING_IN_DEVELOPMENT_MODE = "RunningInDevelopmentMode";

  /**
   * Both settings objects are created once, when the class loads, and every getter shares them.
   */
  private static final WriteableModuleSettings moduleSettings = new WriteableModuleSettings("controllerinterface.properties");
  private static final WriteableModuleSettings polyscopeSettings = new WriteableModuleSettings("gui.properties");

  private static final String REALTIME_DATA_SECONDS = "realtimeDataSeconds";

  private ControllerInterfaceSettings() {
  }

  public static String getControllerSocketIp() {
    // Falls back to the loopback address, so a controller on the same machine is assumed.
    return moduleSettings.properties().getProperty(CONTROLLER_SOCKET_IP, DEFAULT_CONTROLLER_IP);
  }

  public static boolean isRunningInDevelopmentMode() {
    return polyscopeSettings.properties().getBoolean(RUNNING_IN_DEVELOPMENT_MODE, false);
  }

  public static int getFlightRecorderWindowSizeInSeconds() {
    // Passes 30 seconds as the window length fallback.
    return polyscopeSettings.properties().getInteger(REALTIME_DATA_SECONDS, 30);
  }

}
