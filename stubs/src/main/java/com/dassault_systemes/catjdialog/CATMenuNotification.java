// Stand-in for the dialog framework (no registry serves it): a notification carrying the menu command clicked.
package com.dassault_systemes.catjdialog;

public class CATMenuNotification extends CATNotification {
    String _command;

    public String getCommand() {
        return _command;
    }
}
