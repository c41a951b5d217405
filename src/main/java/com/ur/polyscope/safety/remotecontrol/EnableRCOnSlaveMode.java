/*
 * While the CalibrationSlave card panel is shown, remote control filtering is switched off, and it
 * is switched back on at exit only if it was on at entry.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.swing.CardPanelListener;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;

@Extension("CalibrationSlave")
class EnableRCOnSlaveMode implements CardPanelListener {
  private RemoteControl remoteControl;
  /**
   * True only when onEnter turned filtering off, so onExit never re-enables filtering that was
   * already off.
   */
  private boolean doReset;
  
  @Inject
  EnableRCOnSlaveMode(RemoteControl remoteControl) {
    this.remoteControl = remoteControl;
  }
  
  @Override
  public void onEnter() {
    if (remoteControl.isFiltering()) {
      remoteControl.setFiltering(false);
      doReset = true;
    } else {
      doReset = false;
    }
  }
  
  @Override
  public void onExit() {
    if (doReset) {
      remoteControl.setFiltering(true);
    }
  }
}
