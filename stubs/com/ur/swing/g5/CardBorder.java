// Stand-in for the host: the titled border around a screen.
package com.ur.swing.g5;

import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {

  public CardBorder(String title) {
    super(title);
  }
}
