// Stand-in for the dialog framework (no registry serves it): a push button.
package com.dassault_systemes.catjdialog;

public class CATButton extends CATDialog {
}
