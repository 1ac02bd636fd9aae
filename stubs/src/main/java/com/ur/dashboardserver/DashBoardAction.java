package com.ur.dashboardserver;

/**
 * Plain stand-in for PolyScope's DashBoardAction: a command of the dashboard server.
 */
public interface DashBoardAction {

    boolean canHandleMessage(String input);

    String execute(String input);
}
