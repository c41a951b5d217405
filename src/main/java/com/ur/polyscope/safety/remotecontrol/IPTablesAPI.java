/*
 * Switches the network rules that filter remote control on or off.
 */
package com.ur.polyscope.safety.remotecontrol;

public interface IPTablesAPI {
  void setFiltering(boolean isFiltering);
}
