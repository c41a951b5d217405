// Stand-in for the host: gives a plug-in the instances of the host's Guice injector.
package com.ur.injection;

import com.google.inject.Injector;

public class Builder {

  private final Injector injector;

  public Builder(Injector injector) {
    this.injector = injector;
  }

  public <T> T get(Class<T> type) {
    return injector.getInstance(type);
  }
}
