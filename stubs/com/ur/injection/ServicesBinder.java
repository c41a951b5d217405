// Stand-in for the host: the service a plug-in registers so that the host can bind and load it.
package com.ur.injection;

public interface ServicesBinder {

  void bind(Binder binder);

  void load(Builder builder);
}
