// Stand-in for the dialog framework (no registry serves it): the key model a table renders through.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public abstract class CATKeyTableModel {
    public abstract int getKeyCount();

    public abstract void getKeys(int offset, String[] keys);

    public abstract int getColumnCount();

    public abstract String getColumnTitle(int column);

    public abstract String getCell(String key, int column);

    public boolean isColumnSortable(int column) {
        return false;
    }

    public void stop(CATSession session) {
    }
}
