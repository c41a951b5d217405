package com.ur.polyscope.safety.remotecontrol.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.polyscope.safety.remotecontrol.RemoteControl;

import javax.inject.Inject;

public class RemoteControlViaDashboardAction implements DashBoardAction {

    private static final ScriptActionDefinitionParser setIO = new ScriptActionDefinitionParser("setRemoteControl <arg>");
    private RemoteControl remoteControl;

    @Inject
    RemoteControlViaDashboardAction(RemoteControl remoteControl) {
        this.remoteControl = remoteControl;
    }

    @Override
    public boolean canHandleMessage(String input) {
        return setIO.isMatch(input);
    }

    @Override
    public String execute(String input) {
        String booleanAsString = setIO.getArgument(0, input);
        try {
            boolean enableFilter = Boolean.parseBoolean(booleanAsString);
            remoteControl.setFiltering(enableFilter ? false : true);
            return enableFilter ? "Disabled filtering" : "Enabled filtering";
        } catch(Exception e) { return "Failed to handle: " + booleanAsString; }
    }
}
