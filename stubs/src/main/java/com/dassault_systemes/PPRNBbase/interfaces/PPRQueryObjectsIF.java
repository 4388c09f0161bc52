// Stand-in for the portal's base interfaces (no registry serves them): the rows of a query's result, by key.
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
    int getObjectsCount();

    String getObjectID(int index);

    Object getObjectAttributeValue(String key, String attribute);
}
