/*
 * Getter and setter pairs for two flags: remote control enabled, and its filtering enabled.
 */
package com.ur.polyscope.safety.remotecontrol;

public interface RemoteControlSettings {
	boolean isRemoteControlEnabled();

	void setRemoteControlEnabled(boolean remoteControlEnabled);

	boolean isRemoteControlFilteringEnabled();

	void setRemoteControlFilteringEnabled(boolean enableFiltering);
}
