// Stand-in for the dialog framework (no registry serves it): marks a key model that gives render types.
package com.dassault_systemes.catjdialog;

public interface CATKeyTableModelTypeExCollab {
}
