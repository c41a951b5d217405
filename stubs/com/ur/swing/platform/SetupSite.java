// Stand-in for the host: the setup screen. It holds a button per entry on the left; pressing one shows that
// entry's screen on the right and calls its enter(null).
package com.ur.swing.platform;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SetupSite extends JPanel {

  private final JPanel entries = new JPanel(new GridLayout(0, 1, 5, 5));
  private final CardLayout cardLayout = new CardLayout();
  private final JPanel cards = new JPanel(cardLayout);

  public SetupSite() {
    super(new BorderLayout(5, 5));
    JPanel entriesTop = new JPanel(new BorderLayout());
    entriesTop.add(entries, BorderLayout.NORTH);
    add(entriesTop, BorderLayout.WEST);
    add(cards, BorderLayout.CENTER);
    cards.add(new JPanel(), "");
  }

  public void addActionForPanel(ActionPanelDefinition definition) {
    String name = definition.getSetupPanel().name();
    cards.add(definition.getPanel(), name);
    JButton button = new JButton(definition.getTitle());
    button.addActionListener(e -> {
      cardLayout.show(cards, name);
      definition.getPanel().enter(null);
    });
    entries.add(button);
  }
}
