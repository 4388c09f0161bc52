// Stand-in for the dialog framework (no registry serves it): a table rendered through its key model; its height,
// when set, is the page size. The user picks rows of the page shown, pages (offset) and sorts a column.
package com.dassault_systemes.catjdialog;

import java.util.LinkedHashSet;
import java.util.Set;

public class CATTable extends CATDialog {
    private final Set<String> _selected = new LinkedHashSet<>();
    private CATKeyTableModel _model;
    private String[] _shown = new String[0];
    private CATColumnSort _lastSort;
    private boolean _multiple;
    private int _selectionMode;
    private int _height;
    private int _offset;
    private int _count;

    public void setKeyModel(CATKeyTableModel model) {
        _model = model;
        _offset = 0;
    }

    public void setSelectionMode(int mode) {
        _selectionMode = mode;
    }

    public boolean getMultipleSelection() {
        return _multiple;
    }

    public void setMultipleSelection(boolean multiple) {
        _multiple = multiple;
    }

    public void setHeight(int height) {
        _height = height;
    }

    public boolean isKeySelected(String key) {
        return _selected.contains(key);
    }

    public String[] getSelectedKeys() {
        return _selected.toArray(new String[0]);
    }

    public void setSelectedKeys(String[] keys) {
        _selected.clear();
        for (int i = 0; keys != null && i < keys.length; i++) {
            _selected.add(keys[i]);
        }
    }

    public String[] getSelection() {
        return getSelectedKeys();
    }

    public void setSelection(String[] keys) {
        setSelectedKeys(keys);
    }

    public CATColumnSort getLastSort() {
        return _lastSort;
    }

    /** The user picks rows of the page shown, by their place on it; one row only without multiple selection. */
    public void pick(int... rows) {
        _selected.clear();
        for (int row : rows) {
            if (usable() && row >= 0 && row < _shown.length && _shown[row] != null) {
                if (!_multiple) {
                    _selected.clear();
                }
                _selected.add(_shown[row]);
            }
        }
    }

    /** The user pages: the table shows its rows from offset on. */
    public void setOffset(int offset) {
        if (usable()) {
            _offset = offset;
        }
    }

    /** The user clicks the header of a sortable column. */
    public void sort(int column, boolean ascending) {
        if (usable() && _model != null && _model.isColumnSortable(column)) {
            _lastSort = new CATColumnSort(column, ascending);
        }
    }

    public void print(StringBuilder out, String indent) {
        if (!getVisibility() || _model == null) {
            super.print(out, indent);
            return;
        }
        _count = _model.getKeyCount();
        _shown = new String[Math.max(0, Math.min(_count - _offset, _height > 0 ? _height : _count))];
        _model.getKeys(_offset, _shown);
        super.print(out, indent);
        out.append(indent).append("    |");
        for (int c = 0; c < _model.getColumnCount(); c++) {
            out.append(' ').append(_model.getColumnTitle(c)).append(" |");
        }
        out.append('\n');
        for (int r = 0; r < _shown.length; r++) {
            if (_shown[r] != null) {
                out.append(indent).append(String.format("  %2d%s", r, _selected.contains(_shown[r]) ? "*|" : " |"));
                for (int c = 0; c < _model.getColumnCount(); c++) {
                    out.append(' ').append(_model.getCell(_shown[r], c)).append(" |");
                }
                out.append('\n');
            }
        }
    }

    protected String state() {
        return _model == null ? "" : " rows " + (_offset + 1) + "-" + (_offset + _shown.length) + " of " + _count
                + (_multiple ? ", multiple selection" : "")
                + (_lastSort == null ? "" : ", sorted by column " + _lastSort._col + (_lastSort._ascending ? " up" : " down"));
    }
}
