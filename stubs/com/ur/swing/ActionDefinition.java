// Stand-in for the host: an action of the GUI and where it is shown.
package com.ur.swing;

import javax.swing.Action;

public interface ActionDefinition extends Action {

  enum Function {
    INLINE_ACTION, POPUP_MENU_ITEM
  }
}
