/*
 * Stores the remote control feature flag and the filtering flag as booleans in
 * remotecontrol.properties through one WriteableModuleSettings, read when the singleton is built.
 * Getters read the in-memory properties; each setter updates them and writes the file at once.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.lang.persist.WriteableModuleSettings;
import com.ur.util.logging.Log;

import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class RemoteControlConfiguration implements RemoteControlSettings {
  
  static final String REMOTE_CONTROL_PROPERTIES = "remotecontrol.properties";
  
  static final String REMOTE_CONTROL_FEATURE_ENABLED = "RemoteControlEnabled";
  static final String REMOTE_CONTROL_FILTERING_ENABLED = "RemoteControlFilteringEnabled";
  private final WriteableModuleSettings settings;

  public RemoteControlConfiguration() {
    settings = getRemoteControlSettings();
  }
  
  private static WriteableModuleSettings getRemoteControlSettings() {
    return new WriteableModuleSettings(REMOTE_CONTROL_PROPERTIES);
  }
  
  @Override
  public boolean isRemoteControlEnabled() {
    // An absent key reads as false, so the feature stays off until enabled.
    return settings.properties().getBoolean(REMOTE_CONTROL_FEATURE_ENABLED, false);
  }

  @Override
  public void setRemoteControlEnabled(boolean enabled) {
      settings.properties().setProperty(REMOTE_CONTROL_FEATURE_ENABLED, Boolean.toString(enabled));
      try {
        // A failed write is only logged; the in-memory property keeps the new value for the rest
        // of the session.
        settings.write();
      }catch (IOException e) {
        Log.error("Failed to remote control feature setting: ", e);
      }
    }

  @Override
  public boolean isRemoteControlFilteringEnabled() {
    // An absent key reads as true, so filtering defaults to on.
    return settings.properties().getBoolean(REMOTE_CONTROL_FILTERING_ENABLED, true);
  }

  @Override
  public void setRemoteControlFilteringEnabled(boolean enabled) {
    settings.properties().setProperty(REMOTE_CONTROL_FILTERING_ENABLED, Boolean.toString(enabled));
    try {
      settings.write();
    }catch (IOException e) {
      Log.error("Failed to remote control setting: ", e);
    }
  }
}
