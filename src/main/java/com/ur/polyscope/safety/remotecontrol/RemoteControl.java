package com.ur.polyscope.safety.remotecontrol;

public interface RemoteControl {

  /**
   * Reapplies the persisted filtering state.
   */
  void restoreFiltering();
  
  /**
   * True while remote control is filtered, that is, disabled.
   */
  boolean isFiltering();
  
  /**
   * Enable/disable filtering of remote control. While filtering, remote control is disabled and
   * input pin actions other than stop/pause are filtered.
   *
   * @param isFiltering true if remote control is to be filtered
   */
  void setFiltering(boolean isFiltering);
  
}
