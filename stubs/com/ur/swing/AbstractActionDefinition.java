// Stand-in for the host: the base of the GUI's actions, a Swing action.
package com.ur.swing;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction implements ActionDefinition {
}
