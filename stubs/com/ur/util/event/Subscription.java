// Stand-in for the host: a listener's registration at the EventManager; dispose removes it.
package com.ur.util.event;

public interface Subscription {

  void dispose();
}
