// Stand-in for the host: a filter of pin actions; true drops the action.
package com.ur.polyscope.pin;

public interface ActionFilter {

  boolean filter(PinAction action);
}
