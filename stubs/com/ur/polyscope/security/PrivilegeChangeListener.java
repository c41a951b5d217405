// Stand-in for the host: told when the user's privileges may have changed.
package com.ur.polyscope.security;

public interface PrivilegeChangeListener {

  void privilegeChanged(UserAccessState state);
}
