// Stand-in for the portal's query classes (no registry serves them): the page's current search, its environment
// and conditions.
package com.dassault_systemes.PPRNBbase.query;

import java.util.Vector;

public class PPRCriteria {
    private final Vector<PPRCriteriaCondition> _conditions = new Vector<>();
    private String _environment;

    public String getEnvironment() {
        return _environment;
    }

    public void setEnvironment(String environment) {
        _environment = environment;
    }

    public void addCondition(PPRCriteriaCondition condition) {
        _conditions.add(condition);
    }

    public int getNumConditions() {
        return _conditions.size();
    }

    public Vector<PPRCriteriaCondition> getConditions() {
        return _conditions;
    }

    public Vector<PPRCriteriaCondition> getConditionsOn(String attribute) {
        Vector<PPRCriteriaCondition> on = new Vector<>();
        for (PPRCriteriaCondition condition : _conditions) {
            if (condition.getAttribute().equals(attribute)) {
                on.add(condition);
            }
        }
        return on;
    }
}
