// Stand-in for the dialog framework (no registry serves it): a link, shown as a label.
package com.dassault_systemes.catjdialog;

public class CATLink extends CATLabel {
}
