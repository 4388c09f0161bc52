package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;

import java.util.Arrays;

/**
 * The sort toolbar of the valid values source table. A click on one of its commands reaches the dialog's
 * onToolBarClick as a CATMenuNotification carrying the command.
 */
public class SDMValidValueToolBar extends CATFrame {

	public static final String[] COMMANDS = { "Sort Ascending", "Sort Descending", "No Sorting" };

	public SDMValidValueToolBar() {
		_activate = new CATMenuNotification();
		setTitle(String.join(" | ", COMMANDS));
	}

	public void click(String command) {
		if (Arrays.asList(COMMANDS).contains(command))
			super.click(command);
	}
}
