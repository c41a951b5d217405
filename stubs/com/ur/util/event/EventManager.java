// Stand-in for the host: the event bus. Listeners are kept per listener type; an event is delivered to a
// snapshot of them, so a listener may dispose itself or add another while it is notified.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

  private final Map<Class<?>, List<Object>> listeners = new HashMap<>();

  public synchronized <T> Subscription addStrongListener(Class<T> type, T listener) {
    listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
    return () -> {
      synchronized (this) {
        listeners.get(type).remove(listener);
      }
    };
  }

  public <T> void fireEvent(Class<T> type, NotificationStrategy<T> strategy) {
    List<Object> snapshot;
    synchronized (this) {
      snapshot = new ArrayList<>(listeners.getOrDefault(type, List.of()));
    }
    for (Object listener : snapshot) {
      strategy.notify(type.cast(listener));
    }
  }
}
