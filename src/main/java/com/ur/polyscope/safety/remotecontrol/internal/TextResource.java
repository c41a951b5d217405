/*
 * Declares the translated texts of the remote-control feature, one method per key named in its
 * @Key annotation. TextResourceImpl reads these same keys from a resource bundle and returns the
 * key between exclamation marks when a lookup fails.
 */
package com.ur.polyscope.safety.remotecontrol.internal;

import com.ur.lang.resources.Key;
import com.ur.polyscope.safety.remotecontrol.SystemProfile;

public interface TextResource {

	/**
	 * The systemProfile text holds a profile placeholder, which the implementation fills with the
	 * translation keyed by the enum constant name, such as LOCAL_CONTROL.
	 */
	@Key("systemProfile")
	String systemProfile(Enum<SystemProfile> profile);

	@Key("LOCAL_CONTROL")
	String localControl();

	@Key("REMOTE_CONTROL")
	String remoteControl();

	@Key("localControlAction")
	String localControlAction();

	@Key("remoteControlAction")
	String remoteControlAction();

	@Key("remoteControlNotFromManual")
	String remoteControlNotFromManual();

	@Key("Remote_Control_description")
	String remoteControlDescription();

	@Key("Remote_Control_Without_Operational_Modes_warning")
	String remoteControlWithoutOperationalModesWarning();

	@Key("Remote_Control_With_Operational_Modes_warning")
	String remoteControlWithOperationalModesWarning();

	@Key("Remote_Control_enable")
	String remoteControlEnable();

	@Key("Remote_Control_disable")
	String remoteControlDisable();

	@Key("Remote_Control_Without_Operational_Modes_tooltip")
	String remoteControlWithoutOperationalModesTooltip();

	@Key("Remote_Control_With_Operational_Modes_tooltip")
	String remoteControlWithOperationalModesTooltip();

	@Key("unableToEnableRemoteControlSafetyTitle")
	String unableToEnableRemoteControlSafetyTitle();

	@Key("unableToEnableRemoteControlSafetyExplanation")
	String unableToEnableRemoteControlSafetyExplanation();
}
