// Stand-in for the dialog framework's monitor (no registry serves it): a trace channel.
package com.dassault_systemes.catjsystem.catjsymonitor;

public interface CATIMonitor {
    void traceText(String text);

    boolean isTracing(int level);
}
