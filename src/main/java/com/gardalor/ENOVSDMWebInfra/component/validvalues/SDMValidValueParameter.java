package com.gardalor.ENOVSDMWebInfra.component.validvalues;

/**
 * Structure representing the query text/parameters fields of the valid values form: the event that sends the
 * query, sort-unique ("ON" or null), the search value and the query type (E, Q or V; never null).
 */
public class SDMValidValueParameter {

	private String _event = "noop";
	private String _sortUnique = "ON";
	private String _searchValue = "";
	private String _validValueQueryType = "E";

	public String getEvent() {
		return _event;
	}

	public void setEvent(String event) {
		_event = event;
	}

	public String getSortUnique() {
		return _sortUnique;
	}

	public void setSortUnique(String sortUnique) {
		_sortUnique = sortUnique;
	}

	public String getSearchValue() {
		return _searchValue;
	}

	public void setSearchValue(String searchValue) {
		_searchValue = searchValue;
	}

	public String getValidValueQueryType() {
		return _validValueQueryType;
	}

	public void setValidValueQueryType(String validValueQueryType) {
		_validValueQueryType = validValueQueryType;
	}
}
