// Stand-in for the dialog framework (no registry serves it): the group of radio buttons; it notifies when the user
// selects one of them.
package com.dassault_systemes.catjdialog;

public class CATRadioButtonGroup extends CATDialog {
    private CATRadioButton _selection;

    public CATNotification getSelectionNotification() {
        return _activate;
    }

    public CATRadioButton getSelection() {
        return _selection;
    }

    public void setSelection(CATRadioButton selection) {
        _selection = selection;
    }
}
