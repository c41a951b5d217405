// Stand-in for the host: performs pin actions unless one of its filters drops them.
package com.ur.polyscope.pin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IOActionService {

  private final List<ActionFilter> filters = new CopyOnWriteArrayList<>();

  public void addActionFilter(ActionFilter filter) {
    filters.add(filter);
  }

  /** Host side: an input triggered the action. Returns true when it is performed, false when a filter drops it. */
  public boolean perform(PinAction action) {
    return filters.stream().noneMatch(filter -> filter.filter(action));
  }
}
