// Stand-in for the host: the entries of the setup screen.
package com.ur.polyscope.settings;

public enum SetupPanel {
  ENABLE_REMOTE_CONTROL
}
