// Stand-in for the host: runs work on the Swing event queue.
package com.ur.swing;

import javax.swing.SwingUtilities;

public final class SwingUtil {

  private SwingUtil() {}

  public static void invokeLater(Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }
}
