// Stand-in for the dialog framework (no registry serves it): the column and direction the user sorted a table by.
package com.dassault_systemes.catjdialog;

public class CATColumnSort {
    public final int _col;
    public final boolean _ascending;

    public CATColumnSort(int col, boolean ascending) {
        _col = col;
        _ascending = ascending;
    }
}
