// Stand-in for the dialog framework (no registry serves it): a label.
package com.dassault_systemes.catjdialog;

public class CATLabel extends CATDialog {
}
