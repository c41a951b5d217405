// Stand-in for the host: told when the user's access state changes.
package com.ur.polyscope.security;

public interface AccessControlStateListener {

  void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState);
}
