package com.ur.polyscope.safety.remotecontrol.ui;

import com.ur.polyscope.safety.remotecontrol.RemoteControlSettings;
import com.ur.polyscope.safety.remotecontrol.internal.ImageResource;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.SwingUtil;
import com.ur.swing.WidgetFactory;
import com.ur.util.event.EventManager;
import com.ur.util.swing.HTML;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * In charge of populating and updating the user's profile button depending on
 * remote control state.
 */
public class RemoteControlProfileButtonManager implements SetupRemoteControlListener {

    private final TextResource textResource;
    private final RemoteControlSettings remoteControlSettings;
    private final UserAccessControl userAccessControl;
    private final OperationalModeTooltip tooltip;
    private final JMenuItem localControlItem;
    private final JMenuItem remoteControlItem;

    /**
     *
     * @param widgetFactory The factory to create the menu items.
     * @param eventManager The event manager.
     * @param textResource The text resource.
     * @param switchToLocalControlAction The action to switch to local control.
     * @param switchToRemoteControlAction The action to switch to remote control.
     * @param remoteControlSettings The setting for remote control.
     * @param userAccessControl The user access control.
     * @param tooltip The tooltip to show warning when open the Remote Control
     * panel.
     */
    @Inject
    public RemoteControlProfileButtonManager(WidgetFactory widgetFactory,
            EventManager eventManager,
            TextResource textResource,
            SwitchToLocalControlAction switchToLocalControlAction,
            SwitchToRemoteControlAction switchToRemoteControlAction,
            RemoteControlSettings remoteControlSettings,
            UserAccessControl userAccessControl,
            OperationalModeTooltip tooltip) {
        this.textResource = textResource;
        this.remoteControlSettings = remoteControlSettings;
        this.userAccessControl = userAccessControl;
        this.tooltip = tooltip;
        localControlItem = widgetFactory.createMenuButton(switchToLocalControlAction);
        remoteControlItem = widgetFactory.createMenuButton(switchToRemoteControlAction);
        // Subscribes to setup events fired by SetupRemoteControlPanel, so enabling the feature
        // shows the operational mode tooltip.
        eventManager.addStrongListener(SetupRemoteControlListener.class, this);
    }

    /**
     * Populates the profile button pop-up menu with Remote Control buttons.
     *
     * @param popupMenu The pop-up menu to populate.
     */
    public void populate(JPopupMenu popupMenu) {
        // Both items are always added here; updateButtonsVisibility decides which of them, if any,
        // is shown.
        popupMenu.add(localControlItem);
        popupMenu.add(remoteControlItem);
    }

    /**
     * According to the given parameter, updates the text and the icon of the
     * parent button.
     *
     * @param parentButton The button to update.
     * @param isRemoteControl True if the button must show Remote Control, False
     * if the button must show Local Control
     */
    public void update(JButton parentButton, boolean isRemoteControl) {
        // True shows the Remote Control text and large icon, false shows Local Control; the pop-up
        // items are not touched here.
        if (isRemoteControl) {
            parentButton.setText(textResource.remoteControl());
            parentButton.setIcon(ImageResource.remoteControlLarge());
        } else {
            parentButton.setText(textResource.localControl());
            parentButton.setIcon(ImageResource.localControlLarge());
        }
    }

    /**
     * Updates the visibility of the Local Control and Remote Control buttons to
     * visible if the Remote Control setup is enabled.
     *
     * @param isRemoteControl True if the current state is Remote Control, mean
     * that the Local Control button should be visible and vice-versa.
     */
    public void updateButtonsVisibility(boolean isRemoteControl) {
        // At most one item is visible, and only while the feature is enabled: the one that
        // switches away from the current state. For example, enabled and in remote control shows
        // only Local Control. With the feature disabled, both items are hidden whatever the state.
        boolean isRemoteControlFeatureActivated = remoteControlSettings.isRemoteControlEnabled();
        localControlItem.setVisible(isRemoteControlFeatureActivated && isRemoteControl);
        remoteControlItem.setVisible(isRemoteControlFeatureActivated && !isRemoteControl);
    }

    @Override
    public void remoteControlSetupChanged(boolean isFeatureEnabled) {
        // Disabling the feature shows no tooltip; only enabling warns the user.
        if (!isFeatureEnabled) {
            return;
        }
        // Deferred to the Swing event queue, so the operational mode source is read when the
        // tooltip is shown, not when the event fired.
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Source NONE selects the message for a setup without operational modes.
                String displayMessage = userAccessControl.getCurrentOperationalModeSource() == OperationalModeSource.NONE
                        ? textResource.remoteControlWithoutOperationalModesTooltip()
                        : textResource.remoteControlWithOperationalModesTooltip();
                tooltip.showTooltip(HTML.html(displayMessage));
            }
        });
    }
}
