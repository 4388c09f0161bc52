// Stand-in for the portal's object keys (no registry serves them): a key string "type?name=value&..." that carries
// its parameters.
package com.dassault_systemes.PPRNBbase.uid;

import java.util.Hashtable;
import java.util.Map;

public class PortalUID {
    private final String _key;

    private PortalUID(String key) {
        _key = key;
    }

    public PortalUID(String type, Map<String, String> parameters) {
        StringBuilder key = new StringBuilder(type);
        char separator = '?';
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            key.append(separator).append(p.getKey()).append('=').append(p.getValue());
            separator = '&';
        }
        _key = key.toString();
    }

    public static PortalUID getPortalUID(String key) {
        return new PortalUID(key);
    }

    public Hashtable<String, String> extractParameters() {
        Hashtable<String, String> parameters = new Hashtable<>();
        int start = _key.indexOf('?');
        for (String p : start < 0 ? new String[0] : _key.substring(start + 1).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                parameters.put(p.substring(0, eq), p.substring(eq + 1));
            }
        }
        return parameters;
    }

    public String toString() {
        return _key;
    }
}
