// Stand-in for the host: comparisons against several values.
package com.ur.lang;

import java.util.Arrays;

public final class EqualsUtil {

  private EqualsUtil() {}

  /** True when value equals none of the options. */
  @SafeVarargs
  public static <T> boolean notEqualsOneOf(T value, T... options) {
    return Arrays.stream(options).noneMatch(option -> option.equals(value));
  }
}
