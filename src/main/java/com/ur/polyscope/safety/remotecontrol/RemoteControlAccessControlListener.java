/*
 * Once the first active safety checksum change arrives, this object subscribes itself to access
 * control state changes. From then on it forces remote control filtering on whenever an
 * operational mode source is set.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumEvent;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.polyscope.security.AccessControlStateListener;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessState;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;

import javax.inject.Inject;

public class RemoteControlAccessControlListener implements AccessControlStateListener {

  /**
   * Kept so the checksum listener can dispose of its own subscription after the first event.
   */
  private final Subscription checksumChanged;
  private EventManager eventManager;
  private RemoteControl remoteControl;
 
  @Inject
  public RemoteControlAccessControlListener(RemoteControl remoteControl, EventManager eventManager) {
    this.remoteControl = remoteControl;
    this.eventManager = eventManager;
    checksumChanged = eventManager.addStrongListener(ActiveSafetyChecksumListener.class, new ActiveSafetyChecksumListener() {

      public void activeSafetyChecksumChanged(ActiveSafetyChecksumEvent e) {
        setupAccessControlListener();
        // Disposing after the first checksum event means the access control listener is added only
        // once.
        checksumChanged.dispose();
      }
    });
    
  }

  public void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState) {
    // Any source other than NONE turns filtering on; a NONE state leaves filtering unchanged and
    // never turns it off.
    if (currentState.getOperationalModeSource() != OperationalModeSource.NONE) {
      remoteControl.setFiltering(true);
    }
  }

  private void setupAccessControlListener() {
    eventManager.addStrongListener(AccessControlStateListener.class, this);
  }

}
