// Stand-in for the portal's format preferences (no registry serves them): reads a date by the session's DateFormat.
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PPRInfoFormatPrefs {
    public static CATDate toCATDate(CATSession session, String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat((String) session.getProperty("DateFormat"));
        format.setLenient(false);
        return new CATDate(format.parse(text));
    }
}
