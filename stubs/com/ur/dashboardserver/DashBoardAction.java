// Stand-in for the host: a command of the dashboard server, an extension point.
package com.ur.dashboardserver;

public interface DashBoardAction {

  boolean canHandleMessage(String input);

  String execute(String input);
}
