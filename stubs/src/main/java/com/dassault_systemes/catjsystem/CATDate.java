// Stand-in for the dialog framework's system layer (no registry serves it): a calendar date.
package com.dassault_systemes.catjsystem;

import java.util.Date;

public class CATDate {
    private final Date _date;

    public CATDate(Date date) {
        _date = date;
    }

    public String toString() {
        return String.format("%tF", _date);
    }
}
