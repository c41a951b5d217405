// Stand-in for the host: keeps the user's access state. The host sets the operational mode source and mode,
// which fires AccessControlStateListener with the old and the new state.
package com.ur.polyscope.security;

import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.OperationalMode;

import javax.inject.Inject;

public class UserAccessControl {

  private final EventManager eventManager;
  private UserAccessState state = new UserAccessState(OperationalModeSource.NONE, OperationalMode.AUTOMATIC, false);

  @Inject
  public UserAccessControl(EventManager eventManager) {
    this.eventManager = eventManager;
  }

  public synchronized OperationalModeSource getCurrentOperationalModeSource() {
    return state.getOperationalModeSource();
  }

  public synchronized OperationalMode getCurrentOperationalMode() {
    return state.getOperationalMode();
  }

  public synchronized UserAccessState getCurrentState() {
    return state;
  }

  public synchronized void setRemoteControlStatus(boolean remoteControl) {
    state = new UserAccessState(state.getOperationalModeSource(), state.getOperationalMode(), remoteControl);
  }

  /** Host side: the operational mode source and mode changed. */
  public void setOperationalMode(OperationalModeSource source, OperationalMode mode) {
    UserAccessState oldState;
    UserAccessState newState;
    synchronized (this) {
      oldState = state;
      newState = state = new UserAccessState(source, mode, oldState.isRemoteControl());
    }
    eventManager.fireEvent(AccessControlStateListener.class, listener -> listener.accessControlStateChanged(oldState, newState));
  }
}
