// Stand-in for the dialog framework (no registry serves it): records callbacks per notification and calls them
// by method name, as target.method(source, notification, data).
package com.dassault_systemes.catjdialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATCallbackSource {
    private final Map<CATNotification, List<Object[]>> _callbacks = new HashMap<>();

    public void addCallback(CATNotification notification, Object target, String method, Object data) {
        _callbacks.computeIfAbsent(notification, n -> new ArrayList<>()).add(new Object[] { target, method, data });
    }

    protected void fire(CATNotification notification) {
        for (Object[] c : new ArrayList<>(_callbacks.getOrDefault(notification, List.of()))) {
            call(c[0], (String) c[1], (CATDialog) this, notification, c[2]);
        }
    }

    static void call(Object target, String method, CATDialog source, CATNotification notification, Object data) {
        try {
            target.getClass().getMethod(method, CATDialog.class, CATNotification.class, Object.class)
                    .invoke(target, source, notification, data);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no callback " + method, e);
        }
    }
}
