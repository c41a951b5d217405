// Stand-in for the host: names the resource key that a text or image accessor reads.
package com.ur.lang.resources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Key {

  String value();
}
