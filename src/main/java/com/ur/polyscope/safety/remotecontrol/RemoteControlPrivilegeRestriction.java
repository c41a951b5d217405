/*
 * Reports a privilege restriction whenever the remote control is not filtering.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.polyscope.security.PrivilegeRestriction;
import com.ur.polyscope.security.UserAccessState;

import javax.inject.Inject;

public class RemoteControlPrivilegeRestriction implements PrivilegeRestriction {

	private final RemoteControl remoteControl;

	@Inject
	public RemoteControlPrivilegeRestriction(RemoteControl remoteControl) {
		this.remoteControl = remoteControl;
	}

	@Override
	public boolean isRestrictedIn(UserAccessState userAccessState) {
		// The user access state is ignored, so the result depends only on the current filtering
		// flag.
		return !remoteControl.isFiltering();
	}
}
