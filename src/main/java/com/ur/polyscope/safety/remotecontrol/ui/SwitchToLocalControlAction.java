package com.ur.polyscope.safety.remotecontrol.ui;

import com.ur.polyscope.safety.remotecontrol.RemoteControl;
import com.ur.polyscope.safety.remotecontrol.internal.ImageResource;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.swing.ActionDefinition;

import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;

/**
 * An action to switch to local-control.
 */
public class SwitchToLocalControlAction extends AbstractAction {

    private final RemoteControl remoteControl;

    /**
     * The internal name of the action.
     */
    public static final String SET_LOCAL_CONTROL = "setLocalControl.HeaderMenu.SystemProfile";

    /**
     * Switches remote control to local control.
     *
     * @param remoteControl Filters or accepts requests from switching to local
     * control profile.
     * @param textResource The resource with the labels to display.
     */
    @Inject
    public SwitchToLocalControlAction(RemoteControl remoteControl, TextResource textResource) {
        this.remoteControl = remoteControl;
        putValue(NAME, textResource.localControlAction());
        putValue("Function", ActionDefinition.Function.POPUP_MENU_ITEM);
        putValue("InternalName", SET_LOCAL_CONTROL);
        putValue(SMALL_ICON, ImageResource.localControlSmall());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Turning filtering on is the local control state. Unlike SwitchToRemoteControlAction,
        // there is no operational mode check, so this switch is always allowed.
        remoteControl.setFiltering(true);
    }
}
