/*
 * Callback through which the UI displays a given message as a tooltip.
 */
package com.ur.polyscope.safety.remotecontrol.ui;

public interface OperationalModeTooltip {
    void showTooltip(String message);
}
