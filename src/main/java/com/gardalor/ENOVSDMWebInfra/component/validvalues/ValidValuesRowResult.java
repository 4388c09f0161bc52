package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;

import java.io.StringReader;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The rows of a valid values reply, one ROW element a value. Row keys are PortalUIDs carrying the row index as
 * "Row". As the list of selected values, its rows are slots: blank rows hold one space, selected values fill the
 * first blank slot from the top, and a removed value leaves a blank slot.
 */
public class ValidValuesRowResult implements PPRQueryObjectsIF {

	private final Vector<Element> _rows = new Vector<>();
	private final Document _doc;
	private int _noOfBlankRows = 0;

	public ValidValuesRowResult() {
		this("<ROWS/>");
	}

	public ValidValuesRowResult(String xml) {
		try {
			_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new IllegalArgumentException("not a valid values reply: " + xml, e);
		}
		NodeList rows = _doc.getElementsByTagName("ROW");
		for (int i = 0; i < rows.getLength(); i++)
			_rows.add((Element) rows.item(i));
	}

	public int getObjectsCount() {
		return _rows.size();
	}

	public String getObjectID(int index) {
		if (index < 0 || index >= _rows.size())
			return null;
		return new PortalUID("ValidValue", Map.of("Row", String.valueOf(index))).toString();
	}

	public Object getObject(int index) {
		return index < _rows.size() ? _rows.get(index) : null;
	}

	public Object getObjectAttributeValue(Element row) {
		return row.getTextContent();
	}

	/** The value of the row of a key, or of a plain row index. */
	public Object getObjectAttributeValue(String key) {
		String row = PortalUID.getPortalUID(key).extractParameters().get("Row");
		return getObjectAttributeValue(_rows.get(Integer.parseInt(row == null ? key : row)));
	}

	public Object getObjectAttributeValue(String key, String attribute) {
		return getObjectAttributeValue(key);
	}

	public void add(Element row) {
		int blank = firstRow(true);
		if (blank < 0)
			_rows.add(row);
		else
			_rows.set(blank, row);
	}

	public void removeObject(int index) {
		_rows.set(index, blankRow());
	}

	public void clearSelectedRows() {
		_rows.clear();
		setBlankRows();
	}

	public boolean isEmpty() {
		return firstRow(false) < 0;
	}

	public void setNoOfBlankrows(int noOfBlankRows) {
		_noOfBlankRows = noOfBlankRows;
	}

	/** Adds blank rows up to the number of blank rows set. */
	public void setBlankRows() {
		while (_rows.size() < _noOfBlankRows)
			_rows.add(blankRow());
	}

	private Element blankRow() {
		Element row = _doc.createElement("ROW");
		row.setTextContent(" ");
		return row;
	}

	private int firstRow(boolean blank) {
		for (int i = 0; i < _rows.size(); i++)
			if (" ".equals(_rows.get(i).getTextContent()) == blank)
				return i;
		return -1;
	}
}
