// Stand-in for the dialog framework (no registry serves it): opens dialogs as a stack of documents, each under a
// document name, closes the top one, and keeps the message boxes shown for the page to print.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CATDocumentManager {
    private static final Map<CATSession, CATDocumentManager> MANAGERS = new WeakHashMap<>();
    private final Deque<CATUserDialog> _stack = new ArrayDeque<>();
    private final Map<CATDialog, String> _documents = new HashMap<>();
    private final List<String> _messages = new ArrayList<>();

    public static CATDocumentManager getDocumentManager(CATDialog dialog) {
        return MANAGERS.computeIfAbsent(dialog.getSession(), s -> new CATDocumentManager());
    }

    /** The document name of the window that holds the dialog. */
    public static String getDocument(CATDialog dialog) {
        Map<CATDialog, String> documents = getDocumentManager(dialog)._documents;
        for (CATDialog d = dialog; d != null; d = d.getParent()) {
            if (documents.containsKey(d)) {
                return documents.get(d);
            }
        }
        return null;
    }

    public void open(String document, CATUserDialog dialog) {
        _stack.push(dialog);
        _documents.put(dialog, document);
        dialog.open();
    }

    public void unstack() {
        _documents.remove(_stack.pop());
    }

    public CATUserDialog getTop() {
        return _stack.peek();
    }

    public void MessageBox(String title, String message, int type) {
        _messages.add(title + ": " + message);
    }

    public List<String> takeMessages() {
        List<String> messages = new ArrayList<>(_messages);
        _messages.clear();
        return messages;
    }
}
