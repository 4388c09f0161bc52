// Stand-in for the dialog framework (no registry serves it): a titled web-part frame.
package com.dassault_systemes.catjdialog;

public class CATWebPartFrame extends CATFrame {
}
