/*
 * Drives the valid values picker through a CallingPage and checks its row results, widgets and the
 * page field or date after OK, Cancel and the query controls. Each open sets configuration CFG1,
 * environment PROD and the column id and label, runs any extra lines, and opens the dialog on a
 * page widget. Color acts as a list property, Weight as a minimum/maximum range and ReleaseDate as
 * dates. The page's criteria live as long as the page, so conditions added by one open are still
 * there for the next.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardalor.ENOVSDMWebInfra.example.CallingPage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SDMValidValuesTest {

	private final CallingPage page = new CallingPage();

	private String run(String... lines) {
		String screen = "";
		for (String line : lines)
			screen = page.run(line);
		return screen;
	}

	/** Opens the picker on a property of configuration CFG1 in PROD, after the given lines. */
	private SDMValidValues open(String property, String target, String... before) {
		// The column id is the property name prefixed with col_4_. The extra lines run after these
		// settings, so they can add conditions or set more properties.
		run("prop selectedConfig CFG1", "env PROD", "vprop COLUMN_OBJ_ID col_4_" + property, "vprop COLUMN_LABEL " + property);
		run(before);
		run("open validvalues " + target);
		return (SDMValidValues) page.documents.getTop();
	}

	/**
	 * Each row is read through a plain index string, which getObjectAttributeValue accepts in
	 * place of a key. Blank slots read as a single space.
	 */
	private static List<Object> values(ValidValuesRowResult rows) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < rows.getObjectsCount(); i++)
			values.add(rows.getObjectAttributeValue(String.valueOf(i)));
		return values;
	}

	@Test
	void opensOnAListPropertyWithItsExistingValues() {
		SDMValidValues vv = open("Color", "field");
		String screen = run("show");
		// By default the dialog opens on existing values with unique values on: four found. The
		// selected list starts as four blank slots, and the range frame stays hidden for a list
		// property.
		assertEquals(List.of("Red", "Blue (navy)", "Stone", "Red|Orange"), values(vv._validValues));
		assertTrue(screen.contains("rdbValid \"Valid values\" ( )") && screen.contains("rdbExisting \"Existing values\" (o)"), screen);
		assertTrue(screen.contains("chkSortUnique \"Unique values\" [x]") && screen.contains("\"Values found: 4\""), screen);
		assertEquals(List.of(" ", " ", " ", " "), values(vv._selectedValues));
		assertFalse(vv.WebPartFrmRvv.getVisibility());
	}

	@Test
	void showsValidOnlyWhenAllowedAndARangeInItsOwnFrame() {
		// ReleaseDate hides the Valid radio. For the range property Weight, the range frame
		// replaces the list frame, and its two rows carry the minimum and the maximum.
		assertFalse(open("ReleaseDate", "field").rdbValid.getVisibility());
		SDMValidValues vv = open("Weight", "field");
		assertTrue(vv.WebPartFrmRvv.getVisibility());
		assertFalse(vv.frmEvv.getVisibility());
		assertEquals("Values of Weight", vv.WebPartFrmRvv.getTitle());
		assertEquals(List.of("Minimum ::3.2", "Maximum ::250"), values(vv.rvv_results));
	}

	@Test
	void takesTheConfigurationFromTheCriteriaOnlyWithMoreThanOneCondition() {
		// One criteria condition naming selectedConfig leaves the session's CFG1 in place. The
		// second open adds Supplier to the same criteria, so there are two conditions, and CFG2 is
		// taken from them.
		SDMValidValues vv = open("Color", "field", "cond selectedConfig = CFG2");
		assertEquals("CFG1", vv._selectedConfig);
		vv = open("Color", "field", "cond Supplier = Acme");
		assertEquals("CFG2", vv._selectedConfig);
		assertEquals(List.of("Black", "Steel blue"), values(vv._validValues));
	}

	@Test
	void theLicensedConstructorIsRefused() {
		run("prop selectedConfig CFG1", "vprop COLUMN_OBJ_ID Color");
		String screen = run("open licensed field");
		// Opening the licensed constructor throws. The error appears on the screen, and no dialog
		// is left open.
		assertTrue(screen.contains("licence refused: SLC.prd") && screen.contains("(no dialog open)"), screen);
	}

	@Test
	void queryTypeAndSortUniqueQueryAgain() {
		SDMValidValues vv = open("Color", "field", "cond Supplier = Acme", "cond selectedConfig = CFG1");
		// Valid finds nine values. Qualified and existing then requery with the other filters
		// kept.
		assertTrue(run("check rdbValid").contains("\"Values found: 9\""));
		run("check rdbQualified");
		assertEquals(List.of("Red", "Blue (navy)", "Red|Orange"), values(vv._validValues));
		// chkSortUnique starts checked, so this check turns unique off. Five values come back,
		// with Red twice.
		run("check rdbExisting", "check chkSortUnique");
		assertEquals(List.of("Red", "Blue (navy)", "Red", "Stone", "Red|Orange"), values(vv._validValues));
		assertTrue(run("show").contains("\"Values found: 5\""));
	}

	@Test
	void changingTheRangeQueryTypeQueriesAgain() {
		SDMValidValues vv = open("Weight", "field");
		run("check rdbRvvValid");
		assertEquals(List.of("Minimum ::0", "Maximum ::1000"), values(vv.rvv_results));
		run("check rdbRvvExisting");
		assertEquals(List.of("Minimum ::3.2", "Maximum ::250"), values(vv.rvv_results));
	}

	@Test
	void searchesWithEscapedTextAndClears() {
		SDMValidValues vv = open("Color", "field");
		// The trailing * stays a wildcard, so St* matches Stone and Steel blue.
		run("check rdbValid", "type txtSearch St*", "click lnkSearch");
		assertEquals(List.of("Stone", "Steel blue"), values(vv._validValues));
		// The | is escaped for the search, so only the single value Red|Orange matches.
		run("type txtSearch Red|Orange", "click lnkSearch");
		assertEquals(List.of("Red|Orange"), values(vv._validValues));
		run("toolbar Sort Ascending", "click lnkSearch");
		// A toolbar sort keeps the search text, and the next search still uses it. Clear empties
		// the text and queries all nine values again.
		assertEquals("Red|Orange", vv.txtSearch.getText());
		assertEquals(List.of("Red|Orange"), values(vv._validValues));
		assertTrue(run("click lnkClear").contains("\"Values found: 9\""));
		assertEquals("", vv.txtSearch.getText());
	}

	@Test
	void sortsFromTheToolbarAndTheColumnHeader() {
		SDMValidValues vv = open("Color", "field");
		run("toolbar Sort Ascending");
		// Ascending sorts the values. No Sorting returns them in reply order, and a header sort
		// descending gives the reverse order.
		assertEquals(List.of("Blue (navy)", "Red", "Red|Orange", "Stone"), values(vv._validValues));
		run("toolbar No Sorting");
		assertEquals(List.of("Red", "Blue (navy)", "Stone", "Red|Orange"), values(vv._validValues));
		run("sort tblSource 0 desc");
		assertEquals(List.of("Stone", "Red|Orange", "Red", "Blue (navy)"), values(vv._validValues));
		vv = open("Color", "field");
		run("check chkSortUnique", "toolbar Sort Ascending");
		// With unique off, the sorted list keeps the duplicate Red.
		assertEquals(List.of("Blue (navy)", "Red", "Red", "Red|Orange", "Stone"), values(vv._validValues));
	}

	@Test
	void pagesThroughTheSourceTable() {
		SDMValidValues vv = open("Color", "field");
		String screen = run("check rdbValid", "page tblSource 5");
		// The source holds only the current page: at offset 5, rows 6 to 9 of 9.
		assertTrue(screen.contains("tblSource rows 6-9 of 9"), screen);
		assertEquals(List.of("Stone", "Steel blue", "Blue (navy)", "Red|Orange"), values(vv._validValues));
		run("page tblSource 0");
		assertEquals("Red", values(vv._validValues).get(0));
		run("sort tblSource 0 asc", "page tblSource 5");
		// A header sort keeps the offset. Sorted ascending, the nine values at offset 5 give the
		// last four; descending, they give Green, Blue (navy), Blue, Black.
		assertEquals(List.of("Red|Orange", "Steel blue", "Stone", "White"), values(vv._validValues));
		run("sort tblSource 0 desc");
		assertEquals(List.of("Green", "Blue (navy)", "Blue", "Black"), values(vv._validValues));
	}

	@Test
	void selectsPickedRowsAndAll() {
		SDMValidValues vv = open("Color", "field");
		run("pick tblSource 1 3", "click btnSelect");
		// Picked rows 1 and 3 fill the first blank slots from the top. Select All then adds the
		// four source values after them, growing the list to six.
		assertEquals(List.of("Blue (navy)", "Red|Orange", " ", " "), values(vv._selectedValues));
		run("click btnSelectAll");
		assertEquals(List.of("Blue (navy)", "Red|Orange", "Red", "Blue (navy)", "Stone", "Red|Orange"), values(vv._selectedValues));
	}

	@Test
	void selectInEditModeKeepsOneValueAtMost() {
		SDMValidValues vv = open("Color", "field", "prop FROM_EDIT true");
		// In edit mode Select All is disabled. Of rows 0 and 2, only the last picked, Stone, is
		// kept, and the next select replaces it in slot 0.
		assertFalse(vv.btnSelectAll.getEnable());
		run("pick tblSource 0 2", "click btnSelect");
		assertEquals(List.of("Stone", " ", " ", " "), values(vv._selectedValues));
		run("pick tblSource 1", "click btnSelect");
		assertEquals(List.of("Blue (navy)", " ", " ", " "), values(vv._selectedValues));
	}

	@Test
	void deselectsPickedRowsAndAll() {
		SDMValidValues vv = open("Color", "field");
		run("click btnSelectAll", "pick tblDestination 0 2", "click btnDeselect");
		// Deselect blanks the picked slots without moving the others. Deselect All restores the
		// four blank slots.
		assertEquals(List.of(" ", "Blue (navy)", " ", "Red|Orange"), values(vv._selectedValues));
		run("click btnDeselectAll");
		assertEquals(List.of(" ", " ", " ", " "), values(vv._selectedValues));
	}

	@Test
	void writesTheSelectedValuesQuotedAndEscaped() {
		open("Color", "field");
		String screen = run("pick tblSource 0 1 3", "click btnSelect", "click btnOK");
		assertTrue(screen.contains("(no dialog open)"), screen);
		// Each value is quoted and backslash-escaped for |, ( and ), and the values are joined by
		// |.
		assertEquals("\"Red\"|\"Blue \\(navy\\)\"|\"Red\\|Orange\"", page.field.getText());
	}

	@Test
	void okWithAnEditConfigurationWritesTheLastValueAndSetsADateEditor() {
		// With selectedConfig_edit set, OK writes only the last selected value. A date target gets
		// it parsed with the DateFormat, and a text field gets the plain text.
		open("ReleaseDate", "date", "prop DateFormat yyyy-MM-dd", "prop selectedConfig_edit CFG1");
		run("pick tblSource 0 2", "click btnSelect", "click btnOK");
		assertEquals("2026-06-30", page.date.getDate().toString());
		open("ReleaseDate", "field");
		run("pick tblSource 0 1", "click btnSelect", "click btnOK");
		assertEquals("2026-04-15", page.field.getText());
		run("unset selectedConfig_edit");
		open("ReleaseDate", "date");
		// With the edit configuration unset, one picked date still reaches the date editor, and
		// the dialog closes.
		run("pick tblSource 1", "click btnSelect", "click btnOK");
		assertEquals("2026-06-30", page.date.getDate().toString());
		assertNull(page.documents.getTop());
	}

	@Test
	void writesTheRangeUnlessInEditMode() {
		open("Weight", "field");
		run("check rdbRvvValid", "click btnRvvOK");
		// A range is written as "min":"max".
		assertEquals("\"0\":\"1000\"", page.field.getText());
		open("Weight", "field", "prop FROM_EDIT true");
		run("check rdbRvvExisting", "click btnRvvOK");
		// In edit mode, the range OK leaves the field unchanged, clears FROM_EDIT and closes the
		// dialog.
		assertEquals("\"0\":\"1000\"", page.field.getText());
		assertNull(page.session.getProperty("FROM_EDIT"));
		assertNull(page.documents.getTop());
	}

	@Test
	void cancelClearsEditModeAndCloses() {
		open("Color", "field", "prop FROM_EDIT true");
		run("pick tblSource 0", "click btnSelect", "click btnCancel");
		// Cancel clears FROM_EDIT and writes nothing, even after a select.
		assertNull(page.session.getProperty("FROM_EDIT"));
		assertNull(page.documents.getTop());
		assertEquals("", page.field.getText());
	}

	@Test
	void theDestinationShowsItsRowsFromTheOffsetWhenTheyOutnumberItsHeight() {
		SDMValidValues vv = open("Color", "field");
		run("check rdbValid", "click btnSelectAll", "page tblSource 5", "click btnSelectAll");
		// Select All on page 0 and again on page 5 adds 5 and then 4 rows.
		assertEquals(9, vv._selectedValues.getObjectsCount());
		run("page tblDestination 5", "pick tblDestination 0");
		// Row 0 seen at offset 5 carries key row 5, Stone, so destination keys hold the full row
		// index, not the visible position.
		assertEquals("Stone", vv._selectedValues.getObjectAttributeValue(vv.tblDestination.getSelectedKeys()[0]));
	}

	@Test
	void parseTakesDefaultsForMissingAttributesAndRangeWins() throws Exception {
		SDMValidValues vv = open("Color", "field");
		Method parse = SDMValidValues.class.getDeclaredMethod("parseQueryPropFromXml", String.class);
		parse.setAccessible(true);
		// The private parser is called by reflection. An empty numberOfItems gives batch size 20
		// and show count -1.
		parse.invoke(vv, "<R><SDMValidValuesComponent><EVV numberOfItems=\"\"/></SDMValidValuesComponent></R>");
		assertEquals(20, vv._batchsize);
		assertEquals(-1, vv._showCount);
		parse.invoke(vv, "<R><SDMValidValuesComponent><ConfigInfo batchSize=\"7\"/><EVV numberOfItems=\"3\"/><RVV/></SDMValidValuesComponent></R>");
		assertEquals(7, vv._batchsize);
		// When an RVV element is present, the range wins: the list frame is hidden when it is
		// created.
		assertEquals(3, vv._showCount);
		vv.onCreatefrmEvv(vv.frmEvv, null, null);
		assertFalse(vv.frmEvv.getVisibility());
	}

	@Test
	void escapesSpecialCharactersForValuesAndForSearch() {
		SDMValidValues vv = open("Color", "field");
		// escapeString keeps a leading and a trailing * as wildcards and escapes an inner one. It
		// writes > and < as escaped entities, and returns "" for "".
		assertEquals("*a\\*b*", vv.escapeString("*a*b*"));
		assertEquals("\\\"\\|\\(\\)\\&gt;\\&lt;\\&\\$\\@\\!", vv.escapeString("\"|()><&$@!"));
		// escapeStringForSearch escapes every * but leaves the quote as it is.
		assertEquals("\\*a\\*\"", vv.escapeStringForSearch("*a*\""));
		assertEquals("", vv.escapeString(""));
	}

	@Test
	void rowResultFillsBlankSlotsFromTheTopAndKeysCarryTheRow() {
		ValidValuesRowResult reply = new ValidValuesRowResult("<R><ROW>a</ROW><ROW>b</ROW></R>");
		ValidValuesRowResult selected = new ValidValuesRowResult();
		selected.setNoOfBlankrows(3);
		selected.setBlankRows();
		assertTrue(selected.isEmpty());
		selected.add((org.w3c.dom.Element) reply.getObject(1));
		selected.add((org.w3c.dom.Element) reply.getObject(0));
		// Trace: three blanks; b fills slot 0 and a fills slot 1; removing slot 0 blanks it again,
		// leaving slot 1 holding a.
		selected.removeObject(0);
		assertEquals(List.of(" ", "a", " "), values(selected));
		// The key of row 1 gives its value, and the attribute name is ignored. Index 3 is past the
		// three rows, so it has no key.
		assertEquals("a", selected.getObjectAttributeValue(selected.getObjectID(1), "Value"));
		assertNull(selected.getObjectID(3));
		selected.clearSelectedRows();
		// Clearing refills the list with blanks, because the count of three blank rows is kept.
		assertEquals(List.of(" ", " ", " "), values(selected));
	}
}
