/*
 * The two control profiles, which TextResourceImpl translates by constant name.
 */
package com.ur.polyscope.safety.remotecontrol;

public enum SystemProfile {
	LOCAL_CONTROL, REMOTE_CONTROL
}
