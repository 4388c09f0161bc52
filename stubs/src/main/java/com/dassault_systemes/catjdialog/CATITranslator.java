// Stand-in for the dialog framework (no registry serves it): turns an item key into the text shown.
package com.dassault_systemes.catjdialog;

public interface CATITranslator {
    String translate(CATDialog dialog, String key);
}
