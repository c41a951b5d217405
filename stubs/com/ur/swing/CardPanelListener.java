// Stand-in for the host: told when a screen is shown and when it is left.
package com.ur.swing;

public interface CardPanelListener {

  void onEnter();

  void onExit();
}
