/*
 * Resolves the remote-control texts from one resource bundle, loaded once in the constructor for
 * whatever locale the provider gives at that moment. Every getter reads a single key and, when the
 * lookup throws, returns that key between exclamation marks instead of propagating the exception.
 * Only systemProfile combines two lookups, inserting a translated profile name into a template
 * text.
 */
package com.ur.polyscope.safety.remotecontrol.internal.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.polyscope.safety.remotecontrol.SystemProfile;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class TextResourceImpl implements TextResource {

	/**
	 * Base name passed to getBundle, from which the locale-specific bundle is chosen.
	 */
	private final String fileName = "i18n/translations";

	private final ResourceBundle resource;

	/**
	 * Shortcut for getting the texts in a fixed locale.
	 *
	 * @param locale the locale to use.
	 */
	public TextResourceImpl(final Locale locale) {
		// Wraps the fixed locale in a provider so both constructors share the same bundle loading.
		this(new LocaleProvider() {
			@Override
			public Locale getLocale() {
				return locale;
			}
		});
	}

	@Inject
	public TextResourceImpl(final LocaleProvider provider) {
		// getLocale is read only here, so a later change of the provider's locale does not reach
		// this instance.
		resource = ResourceBundle.getBundle(fileName, provider.getLocale(), new UTF8Control());
	}

	@Override
	public String systemProfile(Enum<SystemProfile> profile) {
		try {
			String result = resource.getString("systemProfile");

			// replaceAll takes a regex, hence the escaped braces and colon. For LOCAL_CONTROL, the
			// literal placeholder
			// {profile:Enum<com.ur.polyscope.safety.remotecontrol.SystemProfile>} is replaced by
			// the LOCAL_CONTROL translation, and a text without the placeholder comes back
			// unchanged.
			result = result.replaceAll("\\{profile\\:Enum<com.ur.polyscope.safety.remotecontrol.SystemProfile>\\}", resource.getString(profile.name()));

			return result;
		} catch (Exception e) {
			// Reached when either key is missing or profile is null, since profile.name() then
			// throws.
			return "!systemProfile!";
		}
	}

	/**
	 * Each getter below follows the same pattern: a missing key throws MissingResourceException,
	 * which is caught here, so the result is "!LOCAL_CONTROL!" rather than an exception.
	 */
	@Override
	public String localControl() {
		try {
			return resource.getString("LOCAL_CONTROL");
		} catch (Exception e) {
			return "!LOCAL_CONTROL!";
		}
	}

	@Override
	public String remoteControl() {
		try {
			return resource.getString("REMOTE_CONTROL");
		} catch (Exception e) {
			return "!REMOTE_CONTROL!";
		}
	}

	@Override
	public String localControlAction() {
		try {
			return resource.getString("localControlAction");
		} catch (Exception e) {
			return "!localControlAction!";
		}
	}

	@Override
	public String remoteControlAction() {
		try {
			return resource.getString("remoteControlAction");
		} catch (Exception e) {
			return "!remoteControlAction!";
		}
	}

	@Override
	public String remoteControlNotFromManual() {
		try {
			return resource.getString("remoteControlNotFromManual");
		} catch (Exception e) {
			return "!remoteControlNotFromManual!";
		}
	}

	@Override
	public String remoteControlDescription() {
		try {
			return resource.getString("Remote_Control_description");
		} catch (Exception e) {
			return "!Remote_Control_description!";
		}
	}

	@Override
	public String remoteControlWithoutOperationalModesWarning() {
		try {
			return resource.getString("Remote_Control_Without_Operational_Modes_warning");
		} catch (Exception e) {
			return "!Remote_Control_Without_Operational_Modes_warning!";
		}
	}

	@Override
	public String remoteControlWithOperationalModesWarning() {
		try {
			return resource.getString("Remote_Control_With_Operational_Modes_warning");
		} catch (Exception e) {
			return "!Remote_Control_With_Operational_Modes_warning!";
		}
	}

	@Override
	public String remoteControlEnable() {
		try {
			return resource.getString("Remote_Control_enable");
		} catch (Exception e) {
			return "!Remote_Control_enable!";
		}
	}

	@Override
	public String remoteControlDisable() {
		try {
			return resource.getString("Remote_Control_disable");
		} catch (Exception e) {
			return "!Remote_Control_disable!";
		}
	}

	@Override
	public String remoteControlWithoutOperationalModesTooltip() {
		try {
			return resource.getString("Remote_Control_Without_Operational_Modes_tooltip");
		} catch (Exception e) {
			return "!Remote_Control_Without_Operational_Modes_tooltip!";
		}
	}

	@Override
	public String remoteControlWithOperationalModesTooltip() {
		try {
			return resource.getString("Remote_Control_With_Operational_Modes_tooltip");
		} catch (Exception e) {
			return "!Remote_Control_With_Operational_Modes_tooltip!";
		}
	}

	@Override
	public String unableToEnableRemoteControlSafetyTitle() {
		try {
			return resource.getString("unableToEnableRemoteControlSafetyTitle");
		} catch (Exception e) {
			return "!unableToEnableRemoteControlSafetyTitle!";
		}
	}

	@Override
	public String unableToEnableRemoteControlSafetyExplanation() {
		try {
			return resource.getString("unableToEnableRemoteControlSafetyExplanation");
		} catch (Exception e) {
			return "!unableToEnableRemoteControlSafetyExplanation!";
		}
	}
}
