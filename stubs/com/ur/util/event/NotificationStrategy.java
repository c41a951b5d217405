// Stand-in for the host: how one event is delivered to one listener.
package com.ur.util.event;

public interface NotificationStrategy<T> {

  void notify(T listener);
}
