// Stand-in for the dialog framework (no registry serves it): a date editor.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;

public class CATDateEditor extends CATDialog {
    private CATDate _date;

    public CATDate getDate() {
        return _date;
    }

    public void setDate(CATDate date) {
        _date = date;
    }

    protected String state() {
        return " [" + _date + "]";
    }
}
