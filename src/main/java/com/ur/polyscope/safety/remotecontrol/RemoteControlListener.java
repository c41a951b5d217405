package com.ur.polyscope.safety.remotecontrol;

/**
 * Listener interface for classes that are interested in changes to the remote control state.
 */
public interface RemoteControlListener {

  /**
   * Called when the remote control state changes. 
   * @param isRemoteControl Whether the remote control mode is active.
   */
  void remoteControlStateChanged(boolean isRemoteControl);

}
