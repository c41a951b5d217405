// Stand-in for the host: shows a modal error dialog with the message's title and text.
package com.ur.swing.dialog;

import javax.swing.JOptionPane;

public class ErrorDialogCreator {

  public void showErrorDialog(ErrorMessage message, OkDialogListener listener) {
    JOptionPane.showMessageDialog(null, message.getText(), message.getTitle(), JOptionPane.ERROR_MESSAGE);
  }
}
