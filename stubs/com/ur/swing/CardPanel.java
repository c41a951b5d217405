// Stand-in for the host: a screen of the GUI; enter is called each time it is shown.
package com.ur.swing;

import javax.swing.JPanel;

public class CardPanel extends JPanel {

  public void enter(Object argument) {
  }
}
