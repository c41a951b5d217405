// Stand-in for the host: an entry of the setup screen, with its title and the screen it shows.
package com.ur.swing.platform;

import com.ur.polyscope.settings.SetupPanel;
import com.ur.swing.CardPanel;

public class ActionPanelDefinition {

  private final String title;
  private final SetupPanel setupPanel;
  private final CardPanel panel;

  public ActionPanelDefinition(String title, SetupPanel setupPanel, CardPanel panel) {
    this.title = title;
    this.setupPanel = setupPanel;
    this.panel = panel;
  }

  public String getTitle() {
    return title;
  }

  public SetupPanel getSetupPanel() {
    return setupPanel;
  }

  public CardPanel getPanel() {
    return panel;
  }
}
