package com.ur.polyscope.safety.remotecontrol.ui;

/**
 * Interface in charge of listening to setup on remote control.
 */
public interface SetupRemoteControlListener {

    /**
     * Notifies listeners of feature remote control being enable or disabled.
     *
     * @param isFeatureEnabled If true, the remote control was enabled.
     * Otherwise, it was disabled.
     */
    void remoteControlSetupChanged(boolean isFeatureEnabled);

}
