// Stand-in for the host: wraps a text as HTML so that Swing wraps its lines.
package com.ur.util.swing;

public final class HTML {

  private HTML() {}

  public static String html(String text) {
    return "<html>" + text + "</html>";
  }
}
