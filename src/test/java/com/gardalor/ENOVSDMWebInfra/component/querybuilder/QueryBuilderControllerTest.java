/*
 * Drives the query builder end to end through a CallingPage: each test sends the action lines a
 * user would type, then checks the printed screen or the controller's widgets and table model.
 * Opening sets the column label and data type as volatile session properties and the date format
 * as a session property, then opens the builder on a page widget. Only the screen of the last
 * action is kept, so a message or row must be checked on the call that produces it.
 */
package com.gardalor.ENOVSDMWebInfra.component.querybuilder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardalor.ENOVSDMWebInfra.example.CallingPage;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryBuilderControllerTest {

    /**
     * JUnit Jupiter makes a new test instance for each test method by default, so every test
     * starts with its own session, criteria and empty page field.
     */
    private final CallingPage page = new CallingPage();

    /**
     * A failing action does not fail the test: CallingPage.run catches the RuntimeException and
     * prints it on the screen as "error:".
     */
    private String run(String... lines) {
        String screen = "";
        for (String line : lines) {
            screen = page.run(line);
        }
        return screen;
    }

    /**
     * The target is the name the dialog is opened under. Only "field" and "date" are registered
     * page widgets, so any other target leaves the builder nothing to write into.
     */
    private QueryBuilderController open(String dataType, String target) {
        run("vprop COLUMN_LABEL Weight", "vprop DATA_TYPE " + dataType, "prop DateFormat dd/MM/yyyy",
                "open querybuilder " + target);
        return (QueryBuilderController) page.documents.getTop();
    }

    @Test
    void opensForTheColumnWithItsOperatorsAndCatalogTitles() {
        QueryBuilderController qb = open("INTEGER", "field");
        String screen = run("show");
        assertTrue(screen.contains("_attributeCombo (disabled) {*Weight}"), screen);
        assertTrue(screen.contains("{*equals | does not equal | greater than | greater than or equal to | less than"
                + " | less than or equal to}"), screen);
        assertTrue(screen.contains("_compoundOperatorCombo {*AND | OR}"), screen);
        assertTrue(screen.contains("_btnRemove \"Remove\" (disabled)"), screen);
        assertEquals("Add", qb._btnAdd.getTitle());
        assertEquals("Value", qb._attributeLabel.getTitle());
        assertTrue(qb.queryBldrFrm.getVisibility());
    }

    @Test
    void operatorsAndValueLabelFollowTheDataTypeAndEditItemHidesTheBuilder() {
        // The DATE label shows the DateFormat set in open. The first builder must be cancelled
        // before IS_FROM_EDIT_ITEM is set, so that only the second open sees the flag.
        QueryBuilderController qb = open("DATE", "field");
        assertEquals("Value[dd/MM/yyyy]", qb._attributeLabel.getTitle());
        assertEquals("QUERY_ON", qb._simpleOperatorCombo.getSelection());
        run("click _btnCancel", "prop IS_FROM_EDIT_ITEM yes");
        qb = open("STRING", "field");
        assertEquals("Value", qb._attributeLabel.getTitle());
        assertEquals("CONTAINS", qb._simpleOperatorCombo.getSelection());
        assertFalse(qb.queryBldrFrm.getVisibility());
    }

    @Test
    void addsAConditionOrShowsTheCatalogMessage() {
        open("INTEGER", "field");
        assertTrue(run("click _btnAdd").contains("message: QueryBuilder: Please enter a value."));
        // "NaN" must be refused like "abc", although Double.parseDouble would accept that text.
        assertTrue(run("type _attributeValue abc", "click _btnAdd").contains("message: QueryBuilder: The value is not a number."));
        assertTrue(run("type _attributeValue NaN", "click _btnAdd").contains("The value is not a number."));
        String screen = run("type _attributeValue 5", "click _btnAdd");
        // A row is printed as its key, the column label, the operator title, the value and the
        // compound operator. After the first add, Remove is no longer shown as disabled.
        assertTrue(screen.contains(" 0 | Weight | equals | 5 | AND |"), screen);
        assertTrue(screen.contains("_btnRemove \"Remove\"\n"), screen);
        assertFalse(screen.contains("message"), screen);
    }

    @Test
    void checksNumbersOnlyForNumberColumns() {
        QueryBuilderController qb = open("FLOAT", "field");
        // With limit 3, the split leaves three spaces as the text, and a blank FLOAT value is
        // reported as not a number rather than as missing. The checks below show number values
        // stored trimmed and STRING values stored exactly as typed.
        assertTrue(run("type _attributeValue    ", "click _btnAdd").contains("The value is not a number."));
        run("type _attributeValue  2.5 ", "click _btnAdd");
        assertEquals("2.5", qb._tableModel.getCell("0", 2));
        run("click _btnCancel");
        qb = open("STRING", "field");
        run("type _attributeValue  a b ", "click _btnAdd");
        assertEquals(" a b ", qb._tableModel.getCell("0", 2));
    }

    @Test
    void removesThePickedConditionAndDisablesRemoveWhenNoneIsLeft() {
        QueryBuilderController qb = open("INTEGER", "field");
        run("type _attributeValue 1", "click _btnAdd", "type _attributeValue 2", "click _btnAdd");
        // Remove with nothing picked only shows the message, and both rows stay.
        assertTrue(run("click _btnRemove").contains("message: QueryBuilder: Please select a condition to remove."));
        assertEquals(2, qb._tableModel.getKeyCount());
        run("pick _conditionsTable 0", "click _btnRemove");
        // After row 0 is removed, the remaining condition is keyed "0" again, so keys stay dense
        // from zero.
        assertEquals("2", qb._tableModel.getCell("0", 2));
        assertTrue(qb._btnRemove.getEnable());
        run("pick _conditionsTable 0", "click _btnRemove");
        assertEquals(0, qb._tableModel.getKeyCount());
        assertFalse(qb._btnRemove.getEnable());
    }

    @Test
    void writesTheQueryIntoThePageFieldAndCloses() {
        open("INTEGER", "field");
        String screen = run("type _attributeValue 5", "click _btnAdd", "choose _simpleOperatorCombo GREATER_THAN",
                "choose _compoundOperatorCombo OR", "type _attributeValue 10", "click _btnAdd", "click _btnOK");
        assertTrue(screen.contains("(no dialog open)"), screen);
        // The OR chosen before the second add appears between the two conditions. Each row's
        // compound joins it to the row before, and the first row's compound is dropped.
        assertEquals("  = 5 | > 10", page.field.getText());
    }

    @Test
    void okWithoutATargetWritesNothingAndStillCloses() {
        page.field.setText("before");
        // OK with no matching widget writes nothing, but still closes the dialog.
        open("INTEGER", "nowhere");
        run("type _attributeValue 5", "click _btnAdd", "click _btnOK");
        assertNull(page.documents.getTop());
        assertEquals("before", page.field.getText());
    }

    @Test
    void cancelClosesAndLeavesTheField() {
        page.field.setText("before");
        open("INTEGER", "field");
        run("type _attributeValue 5", "click _btnAdd", "click _btnCancel");
        assertNull(page.documents.getTop());
        assertEquals("before", page.field.getText());
    }

    @Test
    void getQueryCriteriaMapsOperatorsToSymbolsAndWildcards() {
        QueryBuilderController qb = open("STRING", "field");
        Vector<Object> rows = new Vector<>();
        String[][] conditions = { { "CONTAINS", "a", "QUERY_OR" }, { "BEGINS_WITH", "b", "QUERY_AND" },
                { "ENDS_WITH", "c", "QUERY_OR" }, { "DOES_NOT_CONTAIN", "d", "QUERY_AND" },
                { "DOES_NOT_BEGIN_WITH", "e", "QUERY_AND" }, { "DOES_NOT_END_WITH", "f", "QUERY_AND" },
                { "EQUALS", "", "QUERY_OR" }, { "QUERY_NOT_ON", "g", "QUERY_OR" }, { "EXTERNAL_CONTAINS", "h", "QUERY_OR" } };
        for (String[] c : conditions) {
            rows.add(qb.new QueryCriteriaCondition("Name", c[0], c[1], c[2]));
        }
        // Tracing the expected text: CONTAINS gives *a*, BEGINS_WITH b*, ENDS_WITH *c, and the
        // DOES_NOT forms add a leading !. QUERY_AND becomes & and QUERY_OR becomes |. The tail
        // fixes how an empty EQUALS value, QUERY_NOT_ON and EXTERNAL_CONTAINS are written.
        assertEquals("  *a* & b* | *c & !*d* & !e* & !*f | != g h", qb.getQueryCriteria(rows));
    }

    @Test
    void getKeysHonoursTheStartOnlyForAShortArray() {
        QueryBuilderController qb = open("INTEGER", "field");
        for (int i = 0; i < 5; i++) {
            run("type _attributeValue " + i, "click _btnAdd");
        }
        String[] keys = new String[2];
        // The keys are "0" to "4". A two-slot array starting at 3 gets "3" and "4".
        qb._tableModel.getKeys(3, keys);
        assertArrayEquals(new String[] { "3", "4" }, keys);
        keys = new String[] { null, null, null, null, null, "x" };
        // A six-slot array is longer than the five rows, so the start is ignored: keys fill from 0
        // and the sixth slot keeps its "x".
        qb._tableModel.getKeys(3, keys);
        assertArrayEquals(new String[] { "0", "1", "2", "3", "4", "x" }, keys);
    }
}
