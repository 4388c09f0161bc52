// Stand-in for the dialog framework's monitor (no registry serves it): trace channels by name; a channel prints
// its lines only when the setting -Dmonitor=<name> asks for it.
package com.dassault_systemes.catjsystem.catjsymonitor;

public class CATMonitorManager implements CATIMonitor {
    private final String _name;

    private CATMonitorManager(String name) {
        _name = name;
    }

    public static CATIMonitor get(String name) {
        return new CATMonitorManager(name);
    }

    public boolean isTracing(int level) {
        return _name.equals(System.getProperty("monitor"));
    }

    public void traceText(String text) {
        if (isTracing(1)) {
            System.out.println("[" + _name + "] " + text);
        }
    }
}
