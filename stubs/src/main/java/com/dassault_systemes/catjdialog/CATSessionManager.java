// Stand-in for the dialog framework (no registry serves it): the dialogs that the calling page registered by name.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CATSessionManager {
    private static final Map<CATSession, CATSessionManager> MANAGERS = new WeakHashMap<>();
    private final Map<String, CATDialog> _dialogs = new HashMap<>();

    public static CATSessionManager getSessionManager(CATSession session) {
        return MANAGERS.computeIfAbsent(session, s -> new CATSessionManager());
    }

    public void addDialog(String name, CATDialog dialog) {
        _dialogs.put(name, dialog);
    }

    public CATDialog getDialog(String name) {
        return _dialogs.get(name);
    }
}
