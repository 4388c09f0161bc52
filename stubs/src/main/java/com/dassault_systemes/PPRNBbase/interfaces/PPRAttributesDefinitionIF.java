// Stand-in for the portal's base interfaces (no registry serves them): the columns of a query's result.
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionIF {
    int getAttributesCount();

    PPRNLSStringIF getAttributeName(int column);

    int getAttributeType(int column);
}
