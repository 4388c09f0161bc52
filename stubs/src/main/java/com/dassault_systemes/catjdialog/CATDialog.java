// Stand-in for the dialog framework (no registry serves it): the widget base; name, parent, title, visibility,
// enable state, tooltip, catalog texts, the user's click and a plain text rendering of the widget tree.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.List;

public class CATDialog extends CATCallbackSource {
    protected CATNotification _activate = new CATNotification();
    private final List<CATDialog> _children = new ArrayList<>();
    private CATDialog _parent;
    private String _name;
    private String _title;
    private String _tooltip;
    private boolean _visible = true;
    private boolean _enable = true;

    public void setParent(CATDialog parent) {
        _parent = parent;
        if (parent != null) {
            parent._children.add(this);
        }
    }

    public CATDialog getParent() {
        return _parent;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public void setTooltip(String tooltip) {
        _tooltip = tooltip;
    }

    public boolean getVisibility() {
        return _visible;
    }

    public void setVisibility(boolean visible) {
        _visible = visible;
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable(boolean enable) {
        _enable = enable;
    }

    public CATSession getSession() {
        return CATSession.getCurrentSession();
    }

    /** The catalog text of key under this widget's path (dialog prefix and widget name), else the default. */
    public String getNLS(String key, String defaultText) {
        CATDialog d = this;
        while (d != null && !(d instanceof CATUserDialog)) {
            d = d._parent;
        }
        if (d == null) {
            return defaultText;
        }
        CATUserDialog dialog = (CATUserDialog) d;
        String text = getSession().getMessageCatalog().get(dialog._catalog, dialog._nls + "." + _name + "." + key);
        return text == null ? defaultText : text;
    }

    public CATDialog find(String name) {
        if (name.equals(_name)) {
            return this;
        }
        for (CATDialog child : _children) {
            CATDialog found = child.find(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    List<CATDialog> children() {
        return _children;
    }

    /** The widget can be used when it is enabled and neither it nor a parent is hidden. */
    protected boolean usable() {
        for (CATDialog d = this; d != null; d = d._parent) {
            if (!d._visible) {
                return false;
            }
        }
        return _enable;
    }

    /** The user clicks the widget (or the command of its menu): its notification fires. */
    public void click(String command) {
        if (!usable()) {
            return;
        }
        if (_activate instanceof CATMenuNotification) {
            ((CATMenuNotification) _activate)._command = command;
        }
        fire(_activate);
    }

    /** Appends the visible widget tree as text, one widget a line. */
    public void print(StringBuilder out, String indent) {
        if (!_visible) {
            return;
        }
        out.append(indent).append(getClass().getSimpleName()).append(' ').append(_name);
        if (_title != null) {
            out.append(" \"").append(_title).append('"');
        }
        out.append(_enable ? "" : " (disabled)").append(_tooltip == null ? "" : " tip=\"" + _tooltip + "\"")
                .append(state()).append('\n');
        for (CATDialog child : _children) {
            child.print(out, indent + "  ");
        }
    }

    protected String state() {
        return "";
    }
}
