// Stand-in for the host: the access state of the user: operational mode source and mode, and remote control.
package com.ur.polyscope.security;

import com.ur.view.constants.dev.OperationalMode;

public class UserAccessState {

  private final OperationalModeSource operationalModeSource;
  private final OperationalMode operationalMode;
  private final boolean remoteControl;

  public UserAccessState(OperationalModeSource operationalModeSource, OperationalMode operationalMode,
                         boolean remoteControl) {
    this.operationalModeSource = operationalModeSource;
    this.operationalMode = operationalMode;
    this.remoteControl = remoteControl;
  }

  public OperationalModeSource getOperationalModeSource() {
    return operationalModeSource;
  }

  public OperationalMode getOperationalMode() {
    return operationalMode;
  }

  public boolean isRemoteControl() {
    return remoteControl;
  }
}
