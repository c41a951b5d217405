// Stand-in for the host: lays out a form as a GridBagLayout grid, placing each component at a cursor that
// moves right along a row; end(n) moves the cursor n rows down to the first column.
package com.ur.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class FormBuilder {

  public enum PanelConstraints {
    SPAN_2_ROWS, SPAN_4_COLUMNS
  }

  private final JPanel panel = new JPanel(new GridBagLayout());
  private int row;
  private int column;

  public FormBuilder component(Component component, PanelConstraints... constraints) {
    GridBagConstraints cell = new GridBagConstraints();
    cell.gridx = column;
    cell.gridy = row;
    cell.fill = GridBagConstraints.BOTH;
    cell.weightx = 1;
    for (PanelConstraints constraint : constraints) {
      if (constraint == PanelConstraints.SPAN_2_ROWS) {
        cell.gridheight = 2;
      } else {
        cell.gridwidth = 4;
      }
    }
    panel.add(component, cell);
    column += cell.gridwidth;
    return this;
  }

  public FormBuilder spacer() {
    return component(Box.createRigidArea(new Dimension(10, 10)));
  }

  public FormBuilder end(int rows) {
    row += rows;
    column = 0;
    return this;
  }

  public FormBuilder end() {
    return end(1);
  }

  public JPanel getPanel() {
    return panel;
  }
}
