// Stand-in for the host: what an error dialog calls back when it is closed; the default does nothing.
package com.ur.swing.dialog;

public class OkDialogListener {
}
