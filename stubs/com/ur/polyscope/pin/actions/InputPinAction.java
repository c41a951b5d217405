// Stand-in for the host: the default actions of input pins.
package com.ur.polyscope.pin.actions;

public enum InputPinAction {
  START, PAUSE, STOP
}
