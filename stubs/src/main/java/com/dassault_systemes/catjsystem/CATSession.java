// Stand-in for the dialog framework's system layer (no registry serves it): the current session, with its
// properties, volatile properties and message catalog.
package com.dassault_systemes.catjsystem;

import java.util.Hashtable;

public class CATSession {
    private static CATSession _current = new CATSession();
    private final Hashtable<String, Object> _properties = new Hashtable<>();
    private final Hashtable<String, Object> _volatileProperties = new Hashtable<>();
    private final CATMessageCatalog _catalog = new CATMessageCatalog();

    /** The host starts a new session, which becomes the current one. */
    public static CATSession start() {
        _current = new CATSession();
        return _current;
    }

    public static CATSession getCurrentSession() {
        return _current;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public void setProperty(String name, Object value) {
        _properties.put(name, value);
    }

    public void removeProperty(String name) {
        _properties.remove(name);
    }

    public Object getVolatileProperty(String name) {
        return _volatileProperties.get(name);
    }

    public void setVolatileProperty(String name, Object value) {
        if (value == null) {
            _volatileProperties.remove(name);
        } else {
            _volatileProperties.put(name, value);
        }
    }

    public CATMessageCatalog getMessageCatalog() {
        return _catalog;
    }
}
