// Stand-in for the dialog framework (no registry serves it): a combo box; it selects its first item when items
// are set, and shows every item through its translator once one is set.
package com.dassault_systemes.catjdialog;

import java.util.Arrays;
import java.util.Vector;

public class CATComboBox extends CATDialog {
    private final Vector<String> _items = new Vector<>();
    private final Vector<String> _texts = new Vector<>();
    private CATITranslator _translator;
    private int _selection = -1;

    public void addItem(String item) {
        _items.add(item);
        translate();
    }

    public void setItems(String[] items) {
        _items.clear();
        _items.addAll(Arrays.asList(items));
        _selection = items.length == 0 ? -1 : 0;
        translate();
    }

    public void setItemTranslator(CATITranslator translator) {
        _translator = translator;
        translate();
    }

    private void translate() {
        _texts.clear();
        for (String item : _items) {
            _texts.add(_translator == null ? item : _translator.translate(this, item));
        }
    }

    public void setSelection(int index) {
        _selection = index;
    }

    /** The user chooses an item by its key or by the text shown. */
    public void setSelection(String item) {
        int index = _items.indexOf(item) >= 0 ? _items.indexOf(item) : _texts.indexOf(item);
        if (index >= 0 && usable()) {
            _selection = index;
        }
    }

    public String getSelection() {
        return _selection < 0 ? null : _items.get(_selection);
    }

    protected String state() {
        StringBuilder s = new StringBuilder(" {");
        for (int i = 0; i < _texts.size(); i++) {
            s.append(i == 0 ? "" : " | ").append(i == _selection ? "*" : "").append(_texts.get(i));
        }
        return s.append('}').toString();
    }
}
