// Stand-in for the host: the robot's operational modes.
package com.ur.view.constants.dev;

public enum OperationalMode {
  MANUAL, AUTOMATIC
}
