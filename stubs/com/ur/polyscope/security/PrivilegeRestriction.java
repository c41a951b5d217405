// Stand-in for the host: an extension that restricts the user's privileges in some access states.
package com.ur.polyscope.security;

public interface PrivilegeRestriction {

  boolean isRestrictedIn(UserAccessState userAccessState);
}
