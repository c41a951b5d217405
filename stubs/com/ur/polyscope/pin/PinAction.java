// Stand-in for the host: an action that an I/O pin triggers.
package com.ur.polyscope.pin;

public interface PinAction {
}
