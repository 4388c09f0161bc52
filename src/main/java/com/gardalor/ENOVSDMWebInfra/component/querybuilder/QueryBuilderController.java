/*
 * Lets a user build a filter query on one column as a list of conditions (an operator, a value and
 * an AND/OR joiner) and writes the resulting text into a text field of the dialog that owns this
 * document. onCreate reads the column label and data type from volatile session properties,
 * chooses the operator keys for that type, fills the key-to-symbol table and installs the table
 * model; the add, remove and OK handlers depend on the _dataType and _tableModel it sets, so it
 * has to run first. Add validates input and appends a condition to the model's vector, remove
 * deletes the selected row, and OK turns the vector into query text with getQueryCriteria, puts it
 * in the target field and unstacks the document. The inner translator fills a shared map of
 * operator key to translated text, which the table reads back to display rows.
 */
package com.gardalor.ENOVSDMWebInfra.component.querybuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATError;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * None of the public widget fields is assigned in this class; the handlers use them as already
 * populated.
 */
public class QueryBuilderController extends CATUserDialog {

    public CATComboBox _attributeCombo;
    public CATLabel _attributeLabel;
    public CATLabel _attribute;
    public CATLabel _simpleOpLabel;
    public CATLabel _compoundOpLabel;
    public CATComboBox _simpleOperatorCombo;
    public CATTextField _attributeValue;
    public CATComboBox _compoundOperatorCombo;
    public CATButton _btnAdd;
    public CATButton _btnRemove;
    public CATButton _btnOK;
    public CATButton _btnCancel;
    public CATTable _conditionsTable;
    public CATFrame queryBldrFrm;
    public CATFrame queryBuilder;
    /**
     * Loaded lazily from the session by whichever handler needs it first; onCreate loads it before
     * building the table model, whose constructor reads it to set button and label titles.
     */
    public CATMessageCatalog _msgCatalog = null;
    /**
     * Set only in onCreate from the DATA_TYPE session property; FLOAT and INTEGER get numeric
     * checks and operators, DATE and TIMESTAMP get date operators, and any other value is treated
     * as a string.
     */
    protected String _dataType;
    /**
     * Maps operator keys to the symbols or codes used in the query text, for example
     * "GREATER_THAN" to ">" and "CONTAINS" to "C"; filled by populateOperators during onCreate and
     * read by getQueryCriteria.
     */
    protected Hashtable _operatorsList;
    protected CATIMonitor _trace;
    protected QueryCriteriaTableModel _tableModel;
    /**
     * Maps operator keys to their translated text; entries appear only when the translator
     * translates a combo item, and the condition rows read them for display.
     */
    protected Hashtable _operatorsNLSList;

    /**
     * Passes "QueryBuilder" as the dialog name, the same resource name used for every message
     * catalog lookup here; any non-null IS_FROM_EDIT_ITEM property on the session hides the
     * builder frame.
     */
    public QueryBuilderController(CATDialog dialog, String queryBuilderpath) {
        super(dialog, queryBuilderpath, "QueryBuilder");
        _operatorsList = new Hashtable();
        _trace = CATMonitorManager.get("SDMLog");
        _operatorsNLSList = new Hashtable();
        if (dialog.getSession().getProperty("IS_FROM_EDIT_ITEM") != null) {
            queryBldrFrm.setVisibility(false);
        }
    }

    /**
     * Same setup as the other constructor, but it reads IS_FROM_EDIT_ITEM from the current session
     * instead of from a parent dialog's session.
     */
    public QueryBuilderController() {
        _operatorsList = new Hashtable();
        _trace = CATMonitorManager.get("SDMLog");
        _operatorsNLSList = new Hashtable();
        if (CATSession.getCurrentSession().getProperty("IS_FROM_EDIT_ITEM") != null) {
            queryBldrFrm.setVisibility(false);
        }
    }

    /**
     * Closes the dialog by unstacking its document without writing to the target field, so the
     * field keeps its previous text.
     */
    public void onCancel(CATDialog catDialog, CATNotification catNotification, Object obj) {
        CATDocumentManager documentmanager = CATDocumentManager.getDocumentManager(catDialog);
        documentmanager.unstack();
    }

    /**
     * The target is whatever dialog the session manager holds under this dialog's document name; a
     * null result is returned as is and onOK handles it, while a non-null dialog of another type
     * makes the cast throw ClassCastException.
     */
    protected CATTextField getTarget(CATDialog catdialog) {
        String document = CATDocumentManager.getDocument(catdialog);
        return (CATTextField) CATSessionManager.getSessionManager(catdialog.getSession()).getDialog(document);
    }

    public void onOK(CATDialog catdialog, CATNotification catnotification, Object obj) {
        _trace.traceText("QueryBuilderController::onOK()");
        // With no conditions the query is the empty string, and that still replaces the target's
        // text.
        String query = getQueryCriteria(_tableModel.getConditions());
        CATTextField target = getTarget(catdialog);
        if (target == null) {
            if (_trace.isTracing(1)) {
                _trace.traceText("Error: Target Dialog not found!");
            }
        } else {
            target.setText(query);
        }
        // The document is unstacked whether or not a target was found, so the dialog always closes
        // on OK.
        CATDocumentManager catdocumentmanager = CATDocumentManager.getDocumentManager(catdialog);
        catdocumentmanager.unstack();
    }

    public void onAddCondition(CATDialog catdialog, CATNotification catnotification, Object obj) {
        _trace.traceText("QueryBuilderController::onAddCondition()");
        // The attribute combo holds only the single disabled entry added in onCreate, so every
        // condition names the same column.
        String attributeName = _attributeCombo.getSelection();
        String operator = _simpleOperatorCombo.getSelection();
        String value = _attributeValue.getText();
        String compoundOperator = _compoundOperatorCombo.getSelection();
        CATDocumentManager catdocumentmanager = CATDocumentManager.getDocumentManager(catdialog);
        if (_msgCatalog == null) {
            _msgCatalog = catdialog.getSession().getMessageCatalog();
        }
        // An empty value adds no condition; the error box is shown only when both a document
        // manager and a message catalog are available, and otherwise the handler returns silently.
        if (value == null || value.equals("")) {
            if (catdocumentmanager != null && _msgCatalog != null) {
                String message = _msgCatalog.get("QueryBuilder", "QueryBuilder.NoValueError");
                new CATError("QueryBuilder", message);
                catdocumentmanager.MessageBox("QueryBuilder", message, 0);
            }
            return;
        }
        // FLOAT values are checked through Float.parseFloat and INTEGER values through
        // Integer.parseInt, and _dataType is only set by onCreate. Trimming happens only for these
        // types. A blank-only value passes the empty check above and is then rejected here as not a
        // number, while string values keep their spaces.
        if (_dataType.equals("FLOAT") || _dataType.equals("INTEGER")) {
            // The trimmed text is what gets stored in the condition, so " 12 " is kept as "12".
            value = value.trim();
            try {
                // For INTEGER the int result is widened to float, so "12" gives 12.0 but "1.5" and
                // "3000000000" throw NumberFormatException and are rejected; for FLOAT "1.5" is
                // accepted.
                float f = _dataType.equals("INTEGER") ? Integer.parseInt(value) : Float.parseFloat(value);
                // parseFloat accepts the texts "NaN" and "Infinity", and gives infinity for a number
                // past the float range, without throwing, so these have to be rejected explicitly.
                if (Float.isNaN(f) || Float.isInfinite(f)) {
                    if (catdocumentmanager != null && _msgCatalog != null) {
                        String message = _msgCatalog.get("QueryBuilder", "QueryBuilder.NotANumberError");
                        new CATError("QueryBuilder", message);
                        catdocumentmanager.MessageBox("QueryBuilder", message, 0);
                    }
                    return;
                }
            } catch (NumberFormatException numberformatexception) {
                if (catdocumentmanager != null && _msgCatalog != null) {
                    String message = _msgCatalog.get("QueryBuilder", "QueryBuilder.NotANumberError");
                    new CATError("QueryBuilder", message);
                    catdocumentmanager.MessageBox("QueryBuilder", message, 0);
                }
                return;
            }
        }
        // The compound operator is stored even on the first row; getQueryCriteria ignores it there
        // because no earlier condition exists to join.
        QueryCriteriaCondition querycriteriacondition = new QueryCriteriaCondition(attributeName, operator, value,
                compoundOperator);
        _tableModel.addCondition(querycriteriacondition);
        // Right after an add the row count is at least one, so this enables Remove.
        if (_tableModel.getKeyCount() != 0) {
            _btnRemove.setEnable(true);
        }
    }

    public void onRemoveCondition(CATDialog catdialog, CATNotification catnotification, Object obj) {
        _trace.traceText("QueryBuilderController::onRemoveCondition()");
        // The array is sized to the row count, and getKeys fills it with "0" through "n-1".
        String keys[] = new String[_tableModel.getKeyCount()];
        _tableModel.getKeys(0, keys);
        boolean noneSelected = true;
        // Only the first selected key is removed because of the break; later rows shift down one
        // index, and the next getKeys call renumbers them.
        for (int i = 0; i < keys.length; i++) {
            if (_conditionsTable.isKeySelected(keys[i])) {
                _btnRemove.setEnable(true);
                _tableModel.removeConditionAt(Integer.parseInt(keys[i]));
                noneSelected = false;
                _trace.traceText("QueryBuilderController::onRemoveCondition():noneSelected" + (noneSelected ? 1 : 0));
                break;
            }
        }
        // Reached only when no key was selected; the user is shown the NoQuerySelected message and
        // nothing is removed.
        if (noneSelected) {
            _trace.traceText("QueryBuilderController::onRemoveCondition():noneSelected" + (noneSelected ? 1 : 0));
            if (catdialog != null) {
                CATDocumentManager catdocumentmanager = CATDocumentManager.getDocumentManager(catdialog);
                if (_msgCatalog == null) {
                    _msgCatalog = catdialog.getSession().getMessageCatalog();
                }
                if (catdocumentmanager != null && _msgCatalog != null) {
                    String message = _msgCatalog.get("QueryBuilder", "QueryBuilder.NoQuerySelected");
                    new CATError("QueryBuilder", message);
                    catdocumentmanager.MessageBox("QueryBuilder", message, 0);
                }
            }
        }
        // Removing the only row, for example, leaves a count of zero and disables Remove until the
        // next add.
        if (_tableModel.getKeyCount() == 0) {
            _btnRemove.setEnable(false);
        }
    }

    public void onCreate(CATDialog catdialog, CATNotification catnotification, Object obj) {
        _trace.traceText("QueryBuilderController::onCreate()");
        // Both values come from volatile session properties; _dataType must be non-null, because
        // the equals calls in this method and the handlers are made on it.
        String columnLabel = (String) catdialog.getSession().getVolatileProperty("COLUMN_LABEL");
        _dataType = (String) catdialog.getSession().getVolatileProperty("DATA_TYPE");
        if (catdialog != null) {
            if (_msgCatalog == null) {
                _msgCatalog = catdialog.getSession().getMessageCatalog();
            }
            if (_msgCatalog != null) {
                String valueLabelTitle = _msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionFrame.AttributeValueLabel.Title");
                // For DATE the label gets the session's date format in brackets, so a title
                // "Value" and format "dd/MM/yyyy" give "Value[dd/MM/yyyy]"; without a DateFormat
                // property the label is left unchanged, and TIMESTAMP gets the plain title.
                if (_dataType.equals("DATE")) {
                    if (catdialog.getSession().getProperty("DateFormat") != null) {
                        String dateFormat = (String) catdialog.getSession().getProperty("DateFormat");
                        _attributeLabel.setTitle(valueLabelTitle + "[" + dateFormat + "]");
                    }
                } else {
                    _attributeLabel.setTitle(valueLabelTitle);
                }
            }
        }
        _trace.traceText("QueryBuilder : In onCreate columnLabel" + columnLabel);
        _trace.traceText("QueryBuilder : In onCreate _dataType" + _dataType);
        // The single column label is added, selected and disabled, so the user cannot pick another
        // attribute.
        _attributeCombo.addItem(columnLabel);
        _attributeCombo.setSelection(0);
        _attributeCombo.setEnable(false);
        String simpleOperators[] = getSimpleOperators(_dataType);
        String compoundOperators[] = getCompoundOperators();
        // getQueryCriteria needs this table filled to turn keys into symbols; calling it again
        // only overwrites the same keys with the same values.
        populateOperators(_operatorsList);
        _simpleOperatorCombo.setItems(simpleOperators);
        // The combos hold raw keys such as "EQUALS", which the translator looks up as
        // "ConditionFrame.Operators.EQUALS"; translating them is also what fills _operatorsNLSList
        // for the table.
        _simpleOperatorCombo.setItemTranslator(new CATItemsTranslator("ConditionFrame.Operators"));
        _compoundOperatorCombo.setItems(compoundOperators);
        _compoundOperatorCombo.setItemTranslator(new CATItemsTranslator("ConditionFrame.Operators"));
        // The model constructor also sets the button and label titles from the catalog and starts
        // Remove disabled.
        _tableModel = new QueryCriteriaTableModel(this, _conditionsTable);
        _conditionsTable.setKeyModel(_tableModel);
        _conditionsTable.setSelectionMode(1);
        // With multiple selection off, onRemoveCondition finds at most one selected key.
        _conditionsTable.setMultipleSelection(false);
    }

    // Builds the query string; pattern operators are expressed with '*' and '!' wildcards.
    protected String getQueryCriteria(Vector conditions) {
        // Example: row 0 EQUALS "5", row 1 GREATER_THAN "2" with QUERY_OR; row 0 gives "  = 5"
        // (empty joiner) and row 1 gives " | > 2", so the result is "  = 5 | > 2" with leading
        // spaces.
        String criteria = "";
        int size = conditions.size();
        for (int i = 0; i < size; i++) {
            QueryCriteriaCondition querycriteriacondition = (QueryCriteriaCondition) conditions.get(i);
            String compoundOperator = "";
            // Each row's compound operator joins it to the rows before it, so the first row's is
            // dropped.
            if (i != 0) {
                compoundOperator = querycriteriacondition.getCompoundOperator();
            }
            String operator = querycriteriacondition.getOperator();
            String operand = querycriteriacondition.getOperand();
            // Rows with an empty operand are skipped, but the index i, not the number of rows
            // written, decides whether a row's joiner is used.
            if (operand.equals("")) {
                continue;
            }
            if (!compoundOperator.equals("")) {
                // Keys become symbols here, for example QUERY_AND to "&" and QUERY_OR to "|".
                compoundOperator = (String) _operatorsList.get(compoundOperator);
            }
            if (!operator.equals("")) {
                operator = (String) _operatorsList.get(operator);
            }
            // This branch writes only the operand and leaves out the compound operator.
            if (operator.equals("EC")) {
                criteria = criteria + " " + operand;
            } else if (operator.equals("C")) {
                // CONTAINS "abc" joined with AND gives " & *abc*".
                criteria = criteria + " " + compoundOperator + " " + "*" + operand + "*";
            } else if (operator.equals("BW")) {
                criteria = criteria + " " + compoundOperator + " " + operand + "*";
            } else if (operator.equals("EW")) {
                criteria = criteria + " " + compoundOperator + " " + "*" + operand;
            } else if (operator.equals("DNC")) {
                // DOES_NOT_CONTAIN "abc" joined with AND gives " & !*abc*"; the "!" prefix negates
                // the wildcard pattern in the DNBW and DNEW branches too.
                criteria = criteria + " " + compoundOperator + " " + "!*" + operand + "*";
            } else if (operator.equals("DNBW")) {
                criteria = criteria + " " + compoundOperator + " " + "!" + operand + "*";
            } else if (operator.equals("DNEW")) {
                criteria = criteria + " " + compoundOperator + " " + "!" + "*" + operand;
            } else {
                // Comparison symbols are written as they are, so LESS_THAN_OR_EQUALS "10" joined
                // with OR gives " | <= 10".
                criteria = criteria + " " + compoundOperator + " " + operator + " " + operand;
            }
        }

        return criteria;
    }

    /**
     * DATE and TIMESTAMP share the date list, FLOAT and INTEGER the number list, and any other
     * type gets the string list.
     */
    protected String[] getSimpleOperators(String dataType) {
        if (dataType.equals("FLOAT") || dataType.equals("INTEGER"))
            return getConditionsForNumbers();
        if (dataType.equals("TIMESTAMP") || dataType.equals("DATE")) {
            return getConditionsForDates();
        } else {
            return getConditionsForString();
        }
    }

    /**
     * Returns keys, not symbols; the combo shows their translations and populateOperators maps
     * them to "&" and "|".
     */
    protected String[] getCompoundOperators() {
        return (new String[] { "QUERY_AND", "QUERY_OR" });
    }

    /**
     * Each key returned here and in the two lists below has an entry in populateOperators, which
     * getQueryCriteria needs to find a symbol.
     */
    protected String[] getConditionsForNumbers() {
        return (new String[] { "EQUALS", "DOES_NOT_EQUAL", "GREATER_THAN", "GREATER_THAN_OR_EQUALS", "LESS_THAN",
                "LESS_THAN_OR_EQUALS" });
    }

    /**
     * Date keys map to the same comparison symbols as the number keys, for example QUERY_AFTER and
     * GREATER_THAN both to ">".
     */
    protected String[] getConditionsForDates() {
        return (new String[] { "QUERY_ON", "QUERY_NOT_ON", "QUERY_AFTER", "QUERY_AFTER_ON", "QUERY_BEFORE",
                "QUERY_BEFORE_ON" });
    }

    protected String[] getConditionsForString() {
        // Apart from EQUALS, these keys map to short codes that getQueryCriteria turns into
        // wildcard patterns instead of writing them out.
        return (new String[] { "CONTAINS", "EQUALS", "BEGINS_WITH", "ENDS_WITH", "DOES_NOT_CONTAIN",
                "DOES_NOT_BEGIN_WITH", "DOES_NOT_END_WITH" });
    }

    /**
     * Because date and number keys share symbols, the query text does not depend on which list the
     * user chose from.
     */
    protected void populateOperators(Hashtable operators) {
        operators.put("QUERY_AND", "&");
        operators.put("QUERY_OR", "|");
        operators.put("EQUALS", "=");
        operators.put("QUERY_ON", "=");
        operators.put("DOES_NOT_EQUAL", "!=");
        operators.put("QUERY_NOT_ON", "!=");
        operators.put("GREATER_THAN", ">");
        operators.put("QUERY_AFTER", ">");
        operators.put("GREATER_THAN_OR_EQUALS", ">=");
        operators.put("QUERY_AFTER_ON", ">=");
        operators.put("LESS_THAN", "<");
        operators.put("QUERY_BEFORE", "<");
        operators.put("LESS_THAN_OR_EQUALS", "<=");
        operators.put("QUERY_BEFORE_ON", "<=");
        operators.put("RANGE", ":");
        operators.put("CONTAINS", "C");
        operators.put("EXTERNAL_CONTAINS", "EC");
        operators.put("BEGINS_WITH", "BW");
        operators.put("ENDS_WITH", "EW");
        operators.put("DOES_NOT_CONTAIN", "DNC");
        operators.put("DOES_NOT_BEGIN_WITH", "DNBW");
        operators.put("DOES_NOT_END_WITH", "DNEW");
    }

    /**
     * Translates combo item keys through the message catalog and records each result for the
     * condition table.
     */
    protected class CATItemsTranslator implements CATITranslator {

        protected String _prefix;

        public CATItemsTranslator(String prefix) {
            _prefix = prefix;
        }

        /**
         * A null prefix looks the key up on its own; the result is stored under the raw key, so a
         * row holding "EQUALS" can later show the same text the combo showed.
         */
        public String translate(CATDialog catdialog, String key) {
            String translation = catdialog.getSession().getMessageCatalog().get("QueryBuilder",
                    (_prefix == null) ? key : _prefix + "." + key);
            _operatorsNLSList.put(key, translation);
            return translation;
        }
    }

    /**
     * A non-static inner class, so its translated getters can read the controller's
     * _operatorsNLSList; it stores raw operator keys, not symbols or translations.
     */
    protected class QueryCriteriaCondition {

        protected String _attributeName;
        protected String _operator;
        protected String _operand;
        protected String _compoundOperator;

        public QueryCriteriaCondition(String attributeName, String operator, String operand,
                String compoundOperator) {
            _attributeName = attributeName;
            _operator = operator;
            _operand = operand;
            _compoundOperator = compoundOperator;
        }

        public String getAttributeName() {
            return _attributeName;
        }

        public String getOperator() {
            return _operator;
        }

        /**
         * Returns null for a key the translator has never seen; getCell turns that into an empty
         * cell.
         */
        public String getNLSOperator() {
            return (String) _operatorsNLSList.get(_operator);
        }

        public String getOperand() {
            return _operand;
        }

        public String getCompoundOperator() {
            return _compoundOperator;
        }

        public String getNLSCompoundOperator() {
            return (String) _operatorsNLSList.get(_compoundOperator);
        }

        public void setAttributeName(String value) {
            _attributeName = value;
        }

        public void setOperator(String value) {
            _operator = value;
        }

        public void setOperand(String value) {
            _operand = value;
        }

        public void setCompoundOperator(String value) {
            _compoundOperator = value;
        }
    }

    /**
     * Static, so it reaches the controller's trace, catalog and buttons through the controller
     * reference passed in; it has four columns backed by a Vector of conditions.
     */
    protected static class QueryCriteriaTableModel extends CATKeyTableModel implements CATKeyTableModelTypeExCollab {

        private final QueryBuilderController controller;
        protected int _columnCount;
        protected CATTable _table;
        protected Vector _vctConditions;

        /**
         * It reads the controller's catalog, so titles are set only if the catalog was loaded
         * before the model is built.
         */
        public QueryCriteriaTableModel(QueryBuilderController controller, CATTable catTable) {
            this.controller = controller;
            _columnCount = 4;
            _table = catTable;
            _vctConditions = new Vector();
            if (controller._msgCatalog != null) {
                String addTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionBtnsFrame.btnAdd.Title");
                String removeTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionBtnsFrame.btnRemove.Title");
                String okTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.FooterBntsFrame.btnOK.Title");
                String cancelTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.FooterBntsFrame.btnCancel.Title");
                String simpleOpTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionFrame.SimpleOpLabel.Title");
                String compoundOpTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionFrame.CompoundOpLabel.Title");
                String attributeTitle = controller._msgCatalog.get("QueryBuilder",
                        "QueryBuilder.ConditionFrame.AttributeLabel.Title");
                if (controller._btnAdd != null) {
                    controller._btnAdd.setTitle(addTitle);
                }
                if (controller._btnRemove != null) {
                    controller._btnRemove.setTitle(removeTitle);
                    // Remove starts disabled because the new model has no rows.
                    controller._btnRemove.setEnable(false);
                }
                if (controller._btnOK != null) {
                    controller._btnOK.setTitle(okTitle);
                }
                if (controller._btnCancel != null) {
                    controller._btnCancel.setTitle(cancelTitle);
                }
                if (controller._simpleOpLabel != null) {
                    controller._simpleOpLabel.setTitle(simpleOpTitle);
                }
                if (controller._compoundOpLabel != null) {
                    controller._compoundOpLabel.setTitle(compoundOpTitle);
                }
                if (controller._attribute != null) {
                    controller._attribute.setTitle(attributeTitle);
                }
            }
        }

        /**
         * Returns the model's own vector, so getQueryCriteria reads the rows in insertion order.
         */
        public Vector getConditions() {
            return _vctConditions;
        }

        public void addCondition(QueryCriteriaCondition querycriteriacondition) {
            _vctConditions.add(querycriteriacondition);
        }

        /**
         * Vector.removeElementAt shifts later rows down one place and throws
         * ArrayIndexOutOfBoundsException for an index outside the rows.
         */
        public void removeConditionAt(int i) {
            _vctConditions.removeElementAt(i);
        }

        // Keys are the row indexes of the conditions, as strings.
        public void getKeys(int start, String[] keys) {
            controller._trace.traceText("QueryCriteriaTableModel::getKeys");
            if (_vctConditions != null) {
                int size = _vctConditions.size();
                int offset = 0;
                if (size > keys.length) {
                    offset = start;
                }
                int count = Math.min(keys.length, size);
                for (int index = 0; index < count; index++) {
                    keys[index] = (index + offset) + "";
                }
            }
        }

        public void stop(CATSession catsession) {
            controller._trace.traceText("QueryCriteriaTableModel::stop");
            super.stop(catsession);
        }

        /**
         * Every cell uses render type 0 and, below, none is a live name.
         */
        public int getRenderType(String key, int column) {
            controller._trace.traceText("QueryCriteriaTableModel::getRenderType");
            return 0;
        }

        public boolean isALiveName(String key, int column) {
            controller._trace.traceText("QueryCriteriaTableModel::isALiveName");
            return false;
        }

        /**
         * The key is parsed back to a vector index; columns 0 to 3 give attribute, translated
         * operator, value and translated compound operator, and any other column gives null.
         */
        protected Object getValue(String key, int column) {
            controller._trace.traceText("QueryCriteriaTableModel::getValue");
            String value = null;
            int index = Integer.parseInt(key);
            if (_vctConditions != null) {
                QueryCriteriaCondition querycriteriacondition = (QueryCriteriaCondition) _vctConditions.get(index);
                switch (column) {
                    default:
                        break;

                    case 0:
                        value = querycriteriacondition.getAttributeName();
                        break;

                    case 1:
                        value = querycriteriacondition.getNLSOperator();
                        break;

                    case 2:
                        value = querycriteriacondition.getOperand();
                        break;

                    case 3:
                        // Row 0 still displays its stored compound operator here even though the
                        // query text leaves it out.
                        value = querycriteriacondition.getNLSCompoundOperator();
                        break;
                }
            }
            return value;
        }

        /**
         * A null value becomes an empty cell, for example an operator key with no translation.
         */
        public String getCell(String key, int column) {
            controller._trace.traceText("QueryCriteriaTableModel::getCell");
            Object obj = getValue(key, column);
            return obj == null ? "" : obj.toString();
        }

        /**
         * Always 4, set in the constructor, matching the four cases in getValue and
         * getColumnTitle.
         */
        public int getColumnCount() {
            controller._trace.traceText("QueryCriteriaTableModel::getColumnCount");
            return _columnCount;
        }

        /**
         * Column order must match getValue: 0 attribute, 1 operator, 2 value, 3 combination; other
         * columns get a null title.
         */
        public String getColumnTitle(int column) {
            controller._trace.traceText("QueryCriteriaTableModel::getColumnTitle");
            String title = null;
            switch (column) {
                default:
                    break;

                case 0:
                    title = _table.getNLS("AttributeColumn", "Attribute");
                    break;

                case 1:
                    title = _table.getNLS("OperatorColumn", "Operator");
                    break;

                case 2:
                    title = _table.getNLS("ValueColumn", "Value");
                    break;

                case 3:
                    title = _table.getNLS("CombinationColumn", "Combination");
                    break;
            }
            return title;
        }

        /**
         * The row count is the vector size; the add and remove handlers use it to switch the
         * Remove button on and off.
         */
        public int getKeyCount() {
            controller._trace.traceText("QueryCriteriaTableModel::getKeyCount");
            return _vctConditions.size();
        }
    }
}
