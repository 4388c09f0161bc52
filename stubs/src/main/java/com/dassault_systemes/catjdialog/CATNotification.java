// Stand-in for the dialog framework (no registry serves it): a notification that one widget instance sends.
package com.dassault_systemes.catjdialog;

public class CATNotification {
}
