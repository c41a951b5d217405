// Stand-in for the host: the GUI's shared icons, taken from the look and feel.
package com.ur.resources;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class ImageResource {

  private ImageResource() {}

  public static Icon formWarning() {
    return UIManager.getIcon("OptionPane.warningIcon");
  }
}
