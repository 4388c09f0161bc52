// Stand-in for the dialog framework's system layer (no registry serves it): an error of a catalog, with its text.
package com.dassault_systemes.catjsystem;

public class CATError extends RuntimeException {
    public CATError(String catalog, String message) {
        super(catalog + ": " + message);
    }
}
