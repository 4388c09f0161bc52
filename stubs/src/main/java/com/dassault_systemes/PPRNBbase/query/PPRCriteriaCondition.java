// Stand-in for the portal's query classes (no registry serves them): one condition of the page's search.
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaCondition {
    private final String _attribute;
    private final String _operator;
    private final String _operand;

    public PPRCriteriaCondition(String attribute, String operator, String operand) {
        _attribute = attribute;
        _operator = operator;
        _operand = operand;
    }

    public String getAttribute() {
        return _attribute;
    }

    public String getOperator() {
        return _operator;
    }

    public String getOperand() {
        return _operand;
    }
}
