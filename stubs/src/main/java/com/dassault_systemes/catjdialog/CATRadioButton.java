// Stand-in for the dialog framework (no registry serves it): a radio button; a click selects it in its group.
package com.dassault_systemes.catjdialog;

public class CATRadioButton extends CATDialog {
    private CATRadioButtonGroup _group;

    public void setGroup(CATRadioButtonGroup group) {
        _group = group;
    }

    public void click(String command) {
        if (usable() && _group != null) {
            _group.setSelection(this);
            _group.click(command);
        }
    }

    protected String state() {
        return _group != null && _group.getSelection() == this ? " (o)" : " ( )";
    }
}
