// Stand-in for the dialog framework (no registry serves it): a frame holding other widgets.
package com.dassault_systemes.catjdialog;

public class CATFrame extends CATDialog {
}
