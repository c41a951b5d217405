/*
 * Handles the dashboard command "setRemoteControl <arg>". canHandleMessage checks the pattern, and
 * execute parses the argument, turning filtering off when remote control is requested and on
 * otherwise.
 */
package com.ur.polyscope.safety.remotecontrol.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.polyscope.safety.remotecontrol.RemoteControl;

import javax.inject.Inject;

public class RemoteControlViaDashboardAction implements DashBoardAction {

    private static final ScriptActionDefinitionParser setRemoteControl = new ScriptActionDefinitionParser("setRemoteControl <arg>");
    private RemoteControl remoteControl;

    @Inject
    RemoteControlViaDashboardAction(RemoteControl remoteControl) {
        this.remoteControl = remoteControl;
    }

    @Override
    public boolean canHandleMessage(String input) {
        return setRemoteControl.isMatch(input);
    }

    @Override
    public String execute(String input) {
        String booleanAsString = setRemoteControl.getArgument(0, input);
        try {
            // parseBoolean is true only for "true" in any letter case, so "TRUE" disables
            // filtering, while "yes" or "1" enables it.
            boolean enableRemoteControl = Boolean.parseBoolean(booleanAsString);
            remoteControl.setFiltering(!enableRemoteControl);
            // The reply names the filtering change, not the remote-control state, and any
            // exception while setting it yields the failure reply instead.
            return enableRemoteControl ? "Disabled filtering" : "Enabled filtering";
        } catch(Exception e) { return "Failed to handle: " + booleanAsString; }
    }
}
