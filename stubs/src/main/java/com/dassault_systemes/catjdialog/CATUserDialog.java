// Stand-in for the dialog framework (no registry serves it): a dialog laid out from its description (a view in the
// resources, one element a widget), bound to the public fields of the same names, with its callbacks wired.
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CATUserDialog extends CATDialog {
    private final List<Object[]> _creations = new ArrayList<>();
    private boolean _built;
    String _catalog;
    String _nls;

    public CATUserDialog() {
    }

    public CATUserDialog(CATDialog parent, String name, String description) {
        setParent(parent);
        setName(name);
        build(description);
    }

    private void build(String description) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(CATUserDialog.class.getResourceAsStream("/" + description + ".xml")).getDocumentElement();
            if (getName() == null) {
                setName(description);
            }
            _catalog = root.getAttribute("catalog");
            _nls = root.getAttribute("nls");
            add(root, this);
            if (root.hasAttribute("onCreate")) {
                _creations.add(new Object[] { this, root.getAttribute("onCreate") });
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot lay out " + description, e);
        }
        _built = true;
        bind(this);
    }

    private void add(Element element, CATDialog parent) throws ReflectiveOperationException {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                String tag = e.getTagName();
                CATDialog widget = (CATDialog) Class.forName(tag.contains(".") ? tag : "com.dassault_systemes.catjdialog." + tag)
                        .getDeclaredConstructor().newInstance();
                widget.setName(e.getAttribute("name"));
                widget.setParent(parent);
                if (e.hasAttribute("onCreate")) {
                    _creations.add(new Object[] { widget, e.getAttribute("onCreate") });
                }
                if (e.hasAttribute("onAction")) {
                    widget.addCallback(widget._activate, this, e.getAttribute("onAction"), null);
                }
                add(e, widget);
            }
        }
    }

    private void bind(CATDialog widget) {
        for (CATDialog child : widget.children()) {
            try {
                getClass().getField(child.getName()).set(this, child);
            } catch (NoSuchFieldException e) {
                // a widget without a field of its name stays unbound
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            bind(child);
        }
    }

    /** Lays the dialog out if its constructor did not, binds its fields, then fires its creation callbacks. */
    void open() {
        if (!_built) {
            build(getClass().getSimpleName());
        }
        bind(this);
        for (Object[] creation : _creations) {
            call(this, (String) creation[1], (CATDialog) creation[0], null, null);
        }
    }
}
