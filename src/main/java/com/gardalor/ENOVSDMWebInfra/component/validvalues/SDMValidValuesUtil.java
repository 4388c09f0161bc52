package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import portal.PortalServer;

/**
 * Sends the valid values queries to the portal server and returns its XML, publishes the number of items found
 * as NO_OF_VVITEMS, and gives the column definitions of the tables. The sort and jump-to queries carry only the
 * property and the parameters, so the configuration, environment and criteria of the last full query, and the
 * last sort asked for, are kept here and sent again with them.
 */
public class SDMValidValuesUtil {

	private static final Pattern NUMBER_OF_ITEMS = Pattern.compile("numberOfItems=\"(\\d+)\"");

	private PPRCriteria _criteria;
	private String _config;
	private String _environment;
	private String _sort = "nosort";

	public String executeQueryValidValues(CATSession session, SDMValidValueParameter params, PPRCriteria criteria,
			String property, String config, String environment) {
		_criteria = criteria;
		_config = config;
		_environment = environment;
		return send(session, params.getEvent(), property, params, null);
	}

	public String executeQueryValidValuesForSorting(CATSession session, String event, String property,
			SDMValidValueParameter params) {
		return send(session, event, property, params, null);
	}

	public String executeQueryJumpTo(CATSession session, String event, String property, SDMValidValueParameter params,
			String firstItem) {
		return send(session, event, property, params, firstItem);
	}

	private String send(CATSession session, String event, String property, SDMValidValueParameter params,
			String firstItem) {
		// ascsort, dscsort and nosort
		if (event.endsWith("sort"))
			_sort = event;
		Map<String, Object> request = new HashMap<>();
		request.put("property", property);
		request.put("config", _config);
		request.put("environment", _environment);
		request.put("criteria", _criteria);
		request.put("queryType", params.getValidValueQueryType());
		request.put("event", event);
		request.put("sortUnique", params.getSortUnique());
		request.put("search", params.getSearchValue());
		request.put("sort", _sort);
		request.put("batchSize", session.getProperty("BATCHSIZE"));
		request.put("firstItem", firstItem);
		String reply = PortalServer.query(request);
		Matcher count = NUMBER_OF_ITEMS.matcher(reply);
		if (count.find())
			session.setProperty("NO_OF_VVITEMS", count.group(1));
		return reply;
	}

	public PPRAttributesDefinitionIF getAttributesDefValidValues(CATSession session, boolean isSource, boolean isValid) {
		return new ValueColumn(isSource ? "ValidValues.tblSource.Column" : "ValidValues.tblDestination.Column");
	}

	public PPRAttributesDefinitionIF getAttributeDefRvvValues(CATSession session) {
		return new ValueColumn("ValidValues.tblRvv.Column");
	}

	/**
	 * The one column of the valid values tables: the value, titled from the catalog.
	 */
	private static class ValueColumn implements PPRAttributesDefinitionIF, PPRNLSStringIF {

		private final String _titleKey;

		ValueColumn(String titleKey) {
			_titleKey = titleKey;
		}

		public int getAttributesCount() {
			return 1;
		}

		public PPRNLSStringIF getAttributeName(int column) {
			return this;
		}

		public int getAttributeType(int column) {
			return 0;
		}

		public String getInternalName() {
			return "Value";
		}

		public String getNLSName(CATSession session) {
			return session.getMessageCatalog().get("QueryBuilder", _titleKey);
		}
	}
}
