// Stand-in for the host: the service through which the host tells a plug-in how its start-up goes.
package com.ur.polyscope.platform.api;

public interface PolyScopeInitializationObserverService {

  void onInitBegin();

  void onInitFinished();

  void onInitCrashed(Exception e);
}
