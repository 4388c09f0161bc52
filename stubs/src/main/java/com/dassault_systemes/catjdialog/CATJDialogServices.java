// Stand-in for the licence server behind the dialog framework: it refuses every licence, always.
package com.dassault_systemes.catjdialog;

public class CATJDialogServices {
    public static void checkLicenses(CATDialog dialog, String[] licences, int[] levels) {
        throw new SecurityException("licence refused: " + String.join(", ", licences));
    }
}
