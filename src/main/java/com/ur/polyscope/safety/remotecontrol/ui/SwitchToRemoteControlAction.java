package com.ur.polyscope.safety.remotecontrol.ui;

import com.ur.polyscope.safety.remotecontrol.RemoteControl;
import com.ur.polyscope.safety.remotecontrol.internal.ImageResource;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.ActionDefinition;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.view.constants.dev.OperationalMode;

import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;

/**
 * An action to switch to remote-control.
 */
public class SwitchToRemoteControlAction extends AbstractAction {

    /**
     * The internal name of the action.
     */
    public static final String SET_REMOTE_CONTROL = "setRemoteControl.HeaderMenu.SystemProfile";
    private final RemoteControl remoteControl;
    private final UserAccessControl userAccessControl;
    private final TextResource textResource;
    private final ErrorDialogCreator dialogCreator;

    /**
     * Switches local control to remote control.
     *
     * @param remoteControl Filters or accept requests from switching to remote
     * control profile.
     * @param textResource The resource with the labels to display.
     * @param userAccessControl The controller that oversees the current user.
     * In this case for getting the operational mode.
     * @param dialogCreator Creates an error pop-up dialog when tries to switch
     * to remote control, and her operational mode is manual.
     */
    @Inject
    public SwitchToRemoteControlAction(RemoteControl remoteControl, TextResource textResource, UserAccessControl userAccessControl, ErrorDialogCreator dialogCreator) {
        this.remoteControl = remoteControl;
        this.textResource = textResource;
        this.userAccessControl = userAccessControl;
        this.dialogCreator = dialogCreator;
        putValue(NAME, textResource.remoteControlAction());
        putValue("Function", ActionDefinition.Function.POPUP_MENU_ITEM);
        putValue("InternalName", SET_REMOTE_CONTROL);
        putValue(SMALL_ICON, ImageResource.remoteControlSmall());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Manual mode blocks the switch only when an operational mode source exists. With source
        // NONE, the mode is not queried, because of short-circuit evaluation, and the switch is
        // allowed.
        boolean isManual = userAccessControl.getCurrentOperationalModeSource() != OperationalModeSource.NONE
                && userAccessControl.getCurrentOperationalMode() == OperationalMode.MANUAL;
        if (isManual) {
            // On refusal, filtering is left unchanged, so the current control state is kept and
            // only the error dialog is shown.
            dialogCreator.showErrorDialog(
                    new ErrorMessage(
                            textResource.remoteControlAction(),
                            textResource.remoteControlNotFromManual()),
                    null);
        } else {
            // Turning filtering off is the remote control state, the reverse of
            // SwitchToLocalControlAction and of every setting change in SetupRemoteControlPanel.
            remoteControl.setFiltering(false);
        }
    }
}
