// Stand-in for the host: where the operational mode comes from; NONE when the robot has no operational modes.
package com.ur.polyscope.security;

public enum OperationalModeSource {
  NONE, SAFETY_INPUT
}
