// Stand-in for the portal's base interfaces (no registry serves them): a name with its translated text.
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringIF {
    String getInternalName();

    String getNLSName(CATSession session);
}
