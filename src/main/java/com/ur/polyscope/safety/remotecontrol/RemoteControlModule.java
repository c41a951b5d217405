/*
 * Registers a setup action panel built from the translated remote-control action label, the
 * ENABLE_REMOTE_CONTROL setup panel constant and the injected remote-control panel.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.safety.remotecontrol.ui.SetupRemoteControlPanel;
import com.ur.polyscope.settings.SetupPanel;
import com.ur.swing.platform.ActionPanelDefinition;

import javax.inject.Inject;

public class RemoteControlModule extends ActionPanelDefinition {

	@Inject
	public RemoteControlModule(TextResource i18n, SetupRemoteControlPanel panel) {
		super(i18n.remoteControlAction(), SetupPanel.ENABLE_REMOTE_CONTROL, panel);
	}
}
