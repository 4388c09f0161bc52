// Stand-in for the dialog framework (no registry serves it): a check box; a click toggles it and notifies.
package com.dassault_systemes.catjdialog;

public class CATCheckBox extends CATDialog {
    private boolean _state;

    public boolean getState() {
        return _state;
    }

    public void setState(boolean state) {
        _state = state;
    }

    public CATNotification getStateChangedNotification() {
        return _activate;
    }

    public void click(String command) {
        if (usable()) {
            _state = !_state;
            super.click(command);
        }
    }

    protected String state() {
        return _state ? " [x]" : " [ ]";
    }
}
