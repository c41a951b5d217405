/*
 * Checks that RemoteControlConfiguration keeps its two flags in a properties file under the folder
 * named by settings.dir. That folder is a fresh temporary directory for each test, so tests share
 * no stored state.
 */
package com.ur.polyscope.safety.remotecontrol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteControlConfigurationTest {

  @TempDir
  Path settingsDir;

  @BeforeEach
  void useSettingsDir() {
    // Set before each test builds a configuration, so that the configuration reads and writes in
    // the temporary folder.
    System.setProperty("settings.dir", settingsDir.toString());
  }

  @Test
  void missingKeysMeanFeatureOffAndFilteringOn() {
    RemoteControlConfiguration configuration = new RemoteControlConfiguration();
    assertFalse(configuration.isRemoteControlEnabled());
    assertTrue(configuration.isRemoteControlFilteringEnabled());
  }

  @Test
  void valuesSurviveANewInstance() {
    RemoteControlConfiguration configuration = new RemoteControlConfiguration();
    configuration.setRemoteControlEnabled(true);
    configuration.setRemoteControlFilteringEnabled(false);

    // A second instance sees these values only if the setters stored them where a new instance
    // loads from.
    RemoteControlConfiguration reloaded = new RemoteControlConfiguration();
    assertTrue(reloaded.isRemoteControlEnabled());
    assertFalse(reloaded.isRemoteControlFilteringEnabled());
  }
}
