// Stand-in for the host: an input pin set to one of the default actions.
package com.ur.polyscope.pin;

import com.ur.polyscope.pin.actions.InputPinAction;

public class DefaultInputPinAction implements PinAction {

  private final InputPinAction inputPinAction;

  public DefaultInputPinAction(InputPinAction inputPinAction) {
    this.inputPinAction = inputPinAction;
  }

  public InputPinAction getInputPinAction() {
    return inputPinAction;
  }
}
