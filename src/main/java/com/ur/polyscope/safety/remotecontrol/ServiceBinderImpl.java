/*
 * Wires the remote-control feature into the injection framework in two phases. In the first, bind
 * maps interfaces to implementations and adds extensions for card-panel listening, dashboard
 * commands and privilege restriction. In the second, load adds the setup action and resolves the
 * remote control. restoreRemoteControlStateAfterStart uses the remote control kept by load, so it
 * only acts after load has run.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.safety.remotecontrol.internal.RemoteControlViaDashboardAction;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.safety.remotecontrol.internal.impl.TextResourceImpl;
import com.ur.polyscope.security.PrivilegeRestriction;
import com.ur.swing.CardPanelListener;
import com.ur.swing.platform.SetupSite;

public class ServiceBinderImpl implements ServicesBinder {

	private RemoteControl remoteControl;

	@Override
	public void bind(Binder binder) {
		// bindClass maps an interface to one implementation, while bindToExtensionPoint adds one
		// more implementation to a shared extension point.
		binder.bindClass(RemoteControlSettings.class, RemoteControlConfiguration.class);
		binder.bindClass(RemoteControl.class, RemoteControlImpl.class);
		binder.bindClass(TextResource.class, TextResourceImpl.class);
		binder.bindToExtensionPoint(CardPanelListener.class, EnableRCOnSlaveMode.class);
		binder.bindToExtensionPoint(DashBoardAction.class, RemoteControlViaDashboardAction.class);
		binder.bindToExtensionPoint(PrivilegeRestriction.class, RemoteControlPrivilegeRestriction.class);
	}

	@Override
	public void load(Builder builder) {
		builder.get(SetupSite.class).addActionForPanel(builder.get(RemoteControlModule.class));
		remoteControl = builder.get(RemoteControl.class);

		// Instantiated only so that the listener registers itself
		builder.get(RemoteControlAccessControlListener.class);
	}

	/**
	 * Before load has run, the field is still null and this call does nothing.
	 */
	public void restoreRemoteControlStateAfterStart() {
		if(remoteControl != null) {
			remoteControl.restoreFiltering();
		}
	}
}
