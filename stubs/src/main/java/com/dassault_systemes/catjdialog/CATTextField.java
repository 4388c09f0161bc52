// Stand-in for the dialog framework (no registry serves it): a text field.
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
    private String _text = "";

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    protected String state() {
        return " [" + _text + "]";
    }
}
