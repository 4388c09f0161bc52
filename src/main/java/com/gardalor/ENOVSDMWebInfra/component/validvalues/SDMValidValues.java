/*
 * Lets the user pick values for one query column from a list fetched through SDMValidValuesUtil,
 * then writes the chosen values into the dialog field that txtSearch's document names. onCreate
 * reads the criteria, config, class and column id from the session, runs the query into _xmlString
 * and parses that XML to set the batch size, query type and sort flags, and to choose whether the
 * EVV frame (source and destination tables) or the RVV frame (one table) is visible. The create
 * and populate callbacks then build VVResultsTableModel instances over ValidValuesRowResult
 * objects, and the source model re-queries when the sort direction or page changes. Select and
 * deselect move rows between _validValues and _selectedValues, and OK joins the chosen values into
 * one quoted string, sets it on the target and unstacks the document. The FROM_EDIT session
 * property switches the dialog to single selection with replace-on-select, and OK or cancel
 * removes it.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;


/**
 * Widget fields start null and are only read after they have been assigned; setQueryType and
 * setRvvQueryType check the buttons for null, while most other handlers dereference widgets
 * directly.
 */
public class SDMValidValues extends CATUserDialog {

	public  CATFrame validValues = null;

	// default channel for tracing
	public  static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * Left-hand list of available values; its model pages and re-sorts by querying again rather
	 * than by reordering rows locally.
	 */
	public  CATTable 				tblSource = null;
	/**
	 * Right-hand list of chosen values, always drawn from _selectedValues.
	 */
	public  CATTable 				tblDestination = null;
	/**
	 * Single table of the RVV frame, drawn from rvv_results.
	 */
	public  CATTable				tblRvv = null;
	public  CATButton 				btnSelectAll =  null;
	public  CATButton 				btnSelect =  null;
	public  CATButton 				btnDeselect =  null;
	public  CATButton 				btnDeselectAll =  null;
	public  CATButton 				btnOK = null;
	public  CATButton 				btnCancel = null;
	public  CATButton 				btnRvvOK = null;
	public  CATButton 				btnRvvCancel = null;
	public  CATRadioButton 			rdbValid = null;
	public  CATRadioButton 			rdbExisting = null;
	public  CATRadioButton 			rdbQualified = null;
	public  CATRadioButtonGroup 	grp = null;
	public  CATRadioButton 			rdbRvvValid = null;
	public  CATRadioButton 			rdbRvvExisting = null;
	public  CATRadioButton 			rdbRvvQualified = null;
	public  CATRadioButtonGroup 	grpRvv = null;
	public  CATFrame 				frmButton1 = null;
	public  CATFrame 				frmQualifiers = null;
	public  CATFrame 				frmSearch = null;
	public  CATFrame 				frmRvv = null;
	public  CATFrame 				frmRvvQualifiers = null;
	public  CATFrame 				frmRvvButton = null;
	
	
	public  CATWebPartFrame 		WebPartFrmRvv = null;
	public 	CATWebPartFrame 		WebPartFrmEvv = null;
	public  CATFrame				frmEvv = null;
	
	public  CATLink 				lnkClear = null;
	public  CATLink 				lnkSearch = null;
	public  CATLabel 				totalCountLbl = null;
	public  CATCheckBox 			chkSortUnique = null;
	public  CATTextField 			txtSearch = null;

	/**
	 * Page of values currently shown in tblSource; drawValidValuesTab replaces it, and so does the
	 * source model when it re-sorts or fetches another page, and select and selectAll read rows
	 * from it by index.
	 */
	public ValidValuesRowResult			_validValues = null;
	/**
	 * Values the user has chosen; null means nothing is chosen yet, and drawSelectedValuesTab then
	 * fills it with blank rows sized to the current source page.
	 */
	public ValidValuesRowResult			_selectedValues = null;
	/**
	 * Rows of the RVV table; selectRvvOK joins every row of it into the returned label.
	 */
	public ValidValuesRowResult			rvv_results =null;
	public	SDMValidValuesUtil		_resUtil = null;
	/**
	 * Taken from the CURRENT_PPR_CRITERIA session property; onCreate requires it to be present
	 * because it reads its conditions and environment straight away.
	 */
	public PPRCriteria 				_searchCriteria = null;
	public	String					_selectedConfig = null;
	public String					_selectedClassName = null;
	/**
	 * Column id reduced to its part after the last underscore; while it is null, executeQuery does
	 * nothing and drawValidValuesTab shows an empty source.
	 */
	public String					_selectedProp = null;
	public String 					_rvvPropertyLabel = null;
	public String                         _iEnvironment = null;
	/**
	 * Comes from the batchSize attribute of ConfigInfo, or 20 when that element is absent; it is
	 * also written to the BATCHSIZE session property and used as the height of both EVV tables.
	 */
	public int 		_batchsize = 0;  // batch size . the rows in the table
	public int 		_rowOffset = 0; 
	/**
	 * Comes from the EVV numberOfItems attribute, where an empty value counts as -1; the models of
	 * tblSource and tblRvv report it as their key count.
	 */
	public int 		_showCount =-1;  // number of items returned
	
	
	private CATSession					_session;
	/**
	 * Catalog name passed to every _msgCatalog.get lookup of a title or tooltip.
	 */
	private String catNlsFileName = "QueryBuilder";
	private CATMessageCatalog			_msgCatalog;
	private SDMValidValueToolBar 		toolbar;
	
	// structure representing query text/parameters fields on form
	public SDMValidValueParameter	_params = null;
	
	/**
	 * Whether the "valid" radio button is shown; set from the EVV querytypeisvalid attribute and
	 * also passed when the source definition is fetched.
	 */
	private boolean						_isValid;
    private boolean						_isEVV;
    /**
     * Initial state of the sort-unique checkbox; from the EVV sortunique attribute, true by
     * default.
     */
    private boolean						_isSortUnique;
    /**
     * Query type letter: "E" selects the existing radio, "Q" the qualified radio, and any other
     * value the valid radio. It starts as "E" and is overwritten by the first QUERYTYPE element
     * marked selected.
     */
    private String						_qType;
    private String						_rvvQType;    
    /**
     * Last XML returned by the query; stays empty when there is no column id, in which case
     * parsing throws, the exception is caught, and the defaults from onCreate remain.
     */
    private String						_xmlString="";
    /**
     * Raw search text without escaping, written back into txtSearch after a toolbar redraw.
     */
    private String						_searchText="";
   
    /**
     * Remains empty until parsing finds an EVV or RVV element; while it is empty, the frame and
     * table callbacks hide both frames and both tables.
     */
    private String						_frameEvvOrRvv="";
    private String                      _propertyLabel="";
    
	/**
	 * Constructor
	 */
	public SDMValidValues(CATDialog iParent, String iName)
	{
		super(iParent, iName, "SDMValidValues");
		System.out.println("check1");
		// The SLC.prd licence is checked against the parent before onCreate runs the query.
		CATJDialogServices.checkLicenses(iParent, 
				new String[] {"SLC.prd" }, new int[] {1,1});
		System.out.println("check2");
		onCreate();
	}
	
	/**
	 * Skips the parent, the name and the licence check, and goes straight to initialization.
	 */
	public SDMValidValues()
	{
		System.out.println("check3");
		
		System.out.println("check4");
		onCreate();
	}
	
	
	/**
	 * Initializes the session state and runs the initial valid values query.
	 */
	public void onCreate()
	{ 
		// Session and catalog are fetched first because every later step reads session properties
		// or looks up titles.
		_session    = CATSession.getCurrentSession();
		_msgCatalog = _session.getMessageCatalog();


		_params = new SDMValidValueParameter();
		_resUtil = new SDMValidValuesUtil();
		trace.traceText("+_params::"+_params);
		
		// A change of the EVV radio selection calls querySelected; the three EVV buttons join this
		// group later, in createValid, createExisting and createQualified.
		grp		= new CATRadioButtonGroup();
		grp.setName("QueryType");
		grp.addCallback(grp.getSelectionNotification(), this, "querySelected", null);
		
		// A change of the RVV radio selection calls rvvQuerySelected; the RVV buttons join it in
		// their own create callbacks.
		grpRvv = new CATRadioButtonGroup();
		grpRvv.setName("rvvQueryType");
		grpRvv.addCallback(grpRvv.getSelectionNotification(), this, "rvvQuerySelected", null);
		
		_searchCriteria = (PPRCriteria) (_session.getProperty("CURRENT_PPR_CRITERIA"));
	    int numC = _searchCriteria.getNumConditions();
		
	    // Get the environment from the criteria
		_iEnvironment = _searchCriteria.getEnvironment();
		trace.traceText("_iEnvironment "+_iEnvironment);
		 
		_selectedConfig = null;
	    
	    trace.traceText("noConditions "+numC);
	    // With more than one condition, the operand of the first selectedConfig condition wins,
	    // and the session's selectedConfig is used when there is no such condition or its operand
	    // is null. For example, two conditions, one on selectedConfig with operand "C1", give
	    // "C1"; a single condition always gives the session value.
	    if(numC > 1){
	    	Vector configCond = _searchCriteria.getConditionsOn("selectedConfig");
	    	if(configCond != null && !configCond.isEmpty()){
	    		PPRCriteriaCondition configCondItem = (PPRCriteriaCondition)configCond.get(0);
				String configProp =configCondItem.getOperand();
				if(configProp != null)
					_selectedConfig = configProp;
				else 
					_selectedConfig = (String) (_session.getProperty("selectedConfig"));
	    	}else{
				_selectedConfig = (String) (_session.getProperty("selectedConfig"));
	    	}
			
				
		}else
			_selectedConfig = (String)_session.getProperty("selectedConfig");
	    
	   
	    trace.traceText("_selectedConfig  in vv "+_selectedConfig);
	    
	    _selectedClassName = (String)_session.getProperty("subClassName");
	    
	    
		// Column id of the column being edited, read from a volatile property.
		_selectedProp = (String)_session.getVolatileProperty("COLUMN_OBJ_ID");
		trace.traceText("_selectedProp  in vv "+_selectedProp);
		if (_selectedProp!=null)
		{
			// keep only the part after the last underscore
			int underscorePos = _selectedProp.lastIndexOf("_");
			// For example "attr_Weight" becomes "Weight"; a value with no underscore is kept
			// whole.
			if (underscorePos != -1){
			_selectedProp = _selectedProp.substring(underscorePos + 1);
		  }
		}
		// These defaults hold whenever the returned XML has no EVV element.
		_isValid = false;
	    _isEVV = false;
	    _isSortUnique = true;
	    _qType = "E";
		
		// The query and the parse must run here, before the frame and table create callbacks read
		// _frameEvvOrRvv, _qType and _batchsize.
		executeQuery();
		trace.traceText("in oncreate xml ::"+_xmlString);
		parseQueryPropFromXml(_xmlString);
		
		
	}
	
	public void onCreateWebPartFrmRvv(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		 //Debugging
		trace.traceText("in onCreateWebPartFrmRvv and _frameEvvOrRvv::"+_frameEvvOrRvv);
		CATWebPartFrame wb = (CATWebPartFrame) iSource;
		
		// Visibility depends on _frameEvvOrRvv, so parseQueryPropFromXml must have run before
		// this frame is created. onCreate ensures that.
		if(_frameEvvOrRvv.equalsIgnoreCase("RVV")){
			//If this frame is a folder make it visibe
			wb.setVisibility(true);
		}else{
			//If this frame is not a folder make it invisible
			wb.setVisibility(false);
		}
		// The title is the frame's NLS "Title" followed by the RVV propertyLabel; if the XML had
		// no RVV element, the label is null and Java appends the text "null".
		String title = WebPartFrmRvv.getNLS("Title", "");
		String webTitle = title + _rvvPropertyLabel;
		WebPartFrmRvv.setTitle(webTitle);
	}
	
	public void onCreatefrmEvv(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		
		//Debugging
		trace.traceText("in onCreatefrmEvv  and _frameEvvOrRvv::"+_frameEvvOrRvv);
		
		// Shown only in EVV mode; in RVV mode or with no mode it stays hidden.
		CATFrame frame= (CATFrame) iSource;
		
		if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
			//If this frame is a folder make it visibe
			frame.setVisibility(true);
		}else{
			//If this frame is not a folder make it invisible
			frame.setVisibility(false);
		}
		
	}
	
	
	public void executeQuery(){
		trace.traceText("in SDMVAlidValues:: executeQuery");
		// Without a column id nothing is queried and _xmlString keeps its previous content, so the
		// parse that follows re-reads the old XML.
		if(_selectedProp != null){	
			_xmlString = _resUtil.executeQueryValidValues(_session,_params,_searchCriteria,_selectedProp, _selectedConfig,_iEnvironment);
			
		}
	}
	

	/**
	 * The RVV table is drawn and its radio selection synchronized only in RVV mode; in any other
	 * mode it is just hidden.
	 */
	public void populateRvvTable(CATDialog iSource, CATNotification iNotification, Object iData)
	{

		CATTable tab = (CATTable)iSource;
		//DEbugging
		trace.traceText("in populate rvv ");
		if(_frameEvvOrRvv.equalsIgnoreCase("RVV")){
			//If this frame is a folder make it visibe
			tab.setVisibility(true);
			
			if (_params == null)
				_params = new SDMValidValueParameter();
		   // The "noop" event asks for the plain list without search or sort.
		   _params.setEvent("noop");
		  	drawRvvTable();
			setRvvQueryType();
	 			
		}else{
			//If this frame is not a folder make it invisible
			tab.setVisibility(false);
		}
	}
	
	
	
	
	
	/**
	 * Unlike populateRvvTable, this draws the source table and sets the radios even when the table
	 * is hidden.
	 */
	public void populateSource(CATDialog iSource, CATNotification iNotification, Object iData)
	{

		 CATTable tab = (CATTable)iSource;
		//DEbugging
		trace.traceText("in populate source ");

		
		if (_params == null)
			_params = new SDMValidValueParameter();
	   _params.setEvent("noop");
	  
	  
		if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
			
			tab.setVisibility(true);
				
		}else{
			tab.setVisibility(false);
		}
		
		drawValidValuesTab();
 		setQueryType();
	
	}
	
	
	public void drawRvvTable(){
		trace.traceText("in drawRvvTable ");
		// A model built from the current _xmlString; if fetching the definition throws, init is
		// skipped, the model keeps a null definition and shows no columns, and it is still
		// installed below.
		VVResultsTableModel tm = new VVResultsTableModel(this, tblRvv);
		try 
		{
			PPRAttributesDefinitionIF definition = _resUtil.getAttributeDefRvvValues(_session);
			rvv_results = new ValidValuesRowResult(_xmlString);
			tm.init(definition, rvv_results);
			
		} catch (Exception e) {// getAttributeDefRvvValues may throw
			e.printStackTrace();
		}        
		tblRvv.setKeyModel(tm); 		                
		
	}
	
	
	public  void drawValidValuesTab(){
		try 
		{
			trace.traceText("in drawValidValuesTab ");
			VVResultsTableModel tm = new VVResultsTableModel(this, tblSource);
			PPRQueryObjectsIF res = null;
			// A default definition is fetched with the valid flag off; when a column id exists, it
			// is fetched again with _isValid.
			PPRAttributesDefinitionIF definition = _resUtil.getAttributesDefValidValues(_session, true,false);
	    	if(_selectedProp != null){
	    		// Batch size is stored as a string session property before the rows are wrapped.
	    		_session.setProperty("BATCHSIZE", String.valueOf(_batchsize));
	    		res = _validValues = new ValidValuesRowResult(_xmlString);
	    		definition = _resUtil.getAttributesDefValidValues(_session, true,_isValid);
	    	}
				
	    	
			// When there is no column id, res stays null and the table shows no rows.
			tm.init(definition, res);
			tblSource.setKeyModel(tm); 		                
			
			// FROM_EDIT equal to "true" forces single selection, any other non-null value leaves
			// the mode unchanged, and an absent value restores multiple selection.
			if(_session.getProperty("FROM_EDIT") != null){
				trace.traceText("in drawValidValuesTab :: FROM_EDIT ::"+_session.getProperty("FROM_EDIT").toString());
				if(_session.getProperty("FROM_EDIT").toString().equalsIgnoreCase("true"))
					tblSource.setMultipleSelection(false);
			}else if (tblSource.getMultipleSelection() == false)
				tblSource.setMultipleSelection(true);
		
			tblSource.setHeight(_batchsize);					   
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
			   
	}
	
	/**
	 * Copies _isSortUnique and _qType onto the EVV widgets; it does nothing until the checkbox and
	 * all three radios exist.
	 */
	public void setQueryType(){
		trace.traceText("in setQueryType _qType is"+_qType);
		if(chkSortUnique !=null && rdbExisting !=null && rdbQualified !=null && rdbValid != null){
			chkSortUnique.setState(_isSortUnique);
			
			rdbValid.setVisibility(_isValid); 		            
			
			if(_qType.equalsIgnoreCase("E"))
					grp.setSelection(rdbExisting);
			else if(_qType.equalsIgnoreCase("Q"))
					grp.setSelection(rdbQualified);
			else
				grp.setSelection(rdbValid);
		}
	}
	
	
	/**
	 * RVV counterpart of setQueryType, driven by the same _qType; it does nothing until all three
	 * RVV radios exist.
	 */
	public void setRvvQueryType(){
		trace.traceText("in setRvvQueryType _qType is"+_qType);
		
		if(rdbRvvExisting !=null && rdbRvvQualified !=null && rdbRvvValid != null){

			if(_qType.equalsIgnoreCase("E"))
					grpRvv.setSelection(rdbRvvExisting);
			else if(_qType.equalsIgnoreCase("Q"))
					grpRvv.setSelection(rdbRvvQualified);
			else
				grpRvv.setSelection(rdbRvvValid);
		}
	}
	
	
	public void populateDestination(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		 
			// Height is set before drawing, so the destination matches the source height of
			// _batchsize.
			tblDestination.setHeight(_batchsize);
			drawSelectedValuesTab();
			
	}
	
	
	
	public void drawSelectedValuesTab(){
		try 
		{
			trace.traceText("in drawSelectedValuesTab");
			VVResultsTableModel tm = new VVResultsTableModel(this, tblDestination);
			PPRAttributesDefinitionIF definition = _resUtil.getAttributesDefValidValues(_session, false,false);
			trace.traceText("_selectedValues ::"+_selectedValues);
				
	    	
			// When nothing is chosen, the destination gets one blank row per row of the current
			// source page, for example 20 blank rows for a 20-row page; this reads _validValues,
			// so the source must have been drawn first.
			if(_selectedValues == null){
				_selectedValues = new ValidValuesRowResult();
				int numOfRows = _validValues.getObjectsCount();
				trace.traceText("drawSelectedValuesTab  numOfRows::"+numOfRows);
				_selectedValues.setNoOfBlankrows(numOfRows);
				
				_selectedValues.setBlankRows();
			}
			tm.init(definition, _selectedValues);
			tblDestination.setKeyModel(tm);
			// Each redraw clears the selection in both tables, so the next select or deselect only
			// acts on rows picked after it.
			tblDestination.setMultipleSelection(true);
			tblDestination.setSelection(null);
			
			tblSource.setSelection(null);
				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	
		
			   
	}
	
	
	/**
	 * Sets the sort flag from the checkbox and maps the menu command to an event, comparing the
	 * command text exactly; any other command leaves the previous event in _params.
	 */
	public void onToolBarClick(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		String clickedButtonName = ((CATMenuNotification) iNotification).getCommand();

		if(chkSortUnique.getState())
			_params.setSortUnique("ON");
		else  
			_params.setSortUnique(null);
		
		if(clickedButtonName.equals("Sort Ascending") )
		{
			 _params.setEvent("ascsort");		
			
		}
		else if(clickedButtonName.equals("Sort Descending")  )
		{
			 _params.setEvent("dscsort");	
		}

		else if(clickedButtonName.equals("No Sorting") )
		{
			
			 _params.setEvent("nosort");
      		
		}
		// Only EVV mode queries again; in other modes the table is redrawn from the XML it already
		// has.
		if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
			executeQuery();
	    	parseQueryPropFromXml(_xmlString);
		}
		
		drawValidValuesTab();
		// Puts the search text back into the field after the redraw.
		txtSearch.setText(_searchText); 
		
	}
	
	/**
	 * Adds every row of the current source page, but only when _selectedValues already exists;
	 * drawSelectedValuesTab creates it on the first draw of the destination.
	 */
	public void	selectAll(CATDialog iSource, CATNotification iNotification, Object iData){
		if(_selectedValues != null){
			int numOfRows = _validValues.getObjectsCount(); 
			trace.traceText("in select all ::numOfrows::"+numOfRows);
			trace.traceText("in select all ::_rowOffset::"+_rowOffset);
			for( int i =0; i < numOfRows ;i++){
				Element res =(Element) _validValues.getObject(i);
				
				_selectedValues.add(res);	
			}
			
		}
		drawSelectedValuesTab();
	}
	
	public void select(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		tblSource.getSelection();
		
		// Keys are PortalUID strings whose "Row" parameter is the row index in _validValues.
		String[] ids = tblSource.getSelectedKeys();
		
		if (ids != null){
			for(int i=0; i< ids.length ; i++){
				Hashtable keyParams = PortalUID.getPortalUID(ids[i]).extractParameters();
				trace.traceText("in select method row selected params"+keyParams);
				String rowId =(String)keyParams.get("Row");
				String val = "";
				if(rowId != null && !rowId.equals("")){
					try {
						Element res = (Element)_validValues.getObject(Integer.parseInt(rowId));
						if(res != null ){
							if(_selectedValues == null)
								_selectedValues = new ValidValuesRowResult();
							trace.traceText("val:"+_validValues.getObjectAttributeValue(res));	
							val = ((String)_validValues.getObjectAttributeValue(res));
							trace.traceText("val:"+val.length());
							// Rows with an empty value are never added.
							if(val.length() > 0){
								// In edit mode, when a value is already in the first position, the
								// chosen row replaces it, so at most one value is kept; otherwise
								// the row is appended.
								if(_session.getProperty("FROM_EDIT") != null &&  _selectedValues.getObject(0) != null && val.length() > 0){
									_selectedValues.clearSelectedRows();
									_selectedValues.add(res);	
								}else{
								    	trace.traceText("val:"+_validValues.getObjectAttributeValue(res));
								    	_selectedValues.add(res);
								}
							}
							
						}
					} catch (Exception e) {
						// A row index that does not parse, or a failure of the row lookup, is
						// printed and the remaining keys are still processed.
						e.printStackTrace();
					}
				}
		    }
		    // The destination is redrawn only when the table returned selected keys.
		    drawSelectedValuesTab();
		}
		
	}
	
	/**
	 * Removes the chosen destination rows by index and redraws after each key; an emptied list is
	 * set back to null, so the next draw refills it with blank rows.
	 */
	public void deselect(CATDialog iSource, CATNotification iNotification, Object iData){
		tblDestination.getSelection();
		
		String[] ids = tblDestination.getSelectedKeys();
		
		if (ids != null){
			for(int i=0; i< ids.length ; i++){
				Hashtable keyParams = PortalUID.getPortalUID(ids[i]).extractParameters();
				String rowId =(String)keyParams.get("Row");
				if(rowId != null && !rowId.equals("")){
					if(_selectedValues != null){
						_selectedValues.removeObject(Integer.parseInt(rowId));
						if(_selectedValues != null && _selectedValues.isEmpty())
							_selectedValues = null;
					}
				}
		    	drawSelectedValuesTab();
		    }
			// In edit mode the select button is re-enabled, since a value can be picked again
			// after removal.
			if (_session.getProperty("FROM_EDIT") != null && !btnSelect.getEnable()){
				btnSelect.setEnable(true);
			}
			tblDestination.setSelectedKeys(null);
		}
	}
	
	public void deselectAll(CATDialog iSource, CATNotification iNotification, Object iData){
		
		// Dropping the list makes drawSelectedValuesTab rebuild it as blank rows.
		_selectedValues = null;
		
		drawSelectedValuesTab();
		tblDestination.setSelectedKeys(null);
		
	}
	
	/**
	 * Resolves the dialog that CATDocumentManager names for txtSearch's document, looked up
	 * through the session manager of txtSearch; OK writes the chosen value into this dialog.
	 */
	private  CATDialog getTarget() {
		
		trace.traceText(" in getTarget");
		String targetName = CATDocumentManager.getDocument (txtSearch);
		CATSessionManager sm = CATSessionManager.getSessionManager(txtSearch.getSession());
		return sm.getDialog (targetName);
	}
	
	
	public void selectRvvOK(CATDialog iSource, CATNotification iNotification, Object iData){
		
		String label = "";
		String s = "";
		CATDialog target = getTarget();
		
		if (target != null) {
			
			// Joins every RVV row, quoted and separated by ':', after removing a 10-character
			// "Minimum ::" or "Maximum ::" prefix. For example, rows "Minimum ::5" and "Maximum
			// ::9" give "5" and "9" in quotes, joined as "5":"9".
			for(int i=0; i< rvv_results.getObjectsCount(); i++){
				String row = String.valueOf(i);
				
						   s = (String) rvv_results.getObjectAttributeValue(row);
					   
					   trace.traceText("in selectRvvOK"+s);
					   if(s.startsWith("Minimum ::")){
						   s=s.substring(10);
					   }
					   if(s.startsWith("Maximum ::")){
						   s=s.substring(10);
					   }
					   trace.traceText("in selectRvvOK"+s);
						   label += "\"" + s + "\""+":";
						   trace.traceText("in selectRvvOK"+label);
			}
			
			// Drops the trailing ':' unless no row was joined.
			if(!label.equalsIgnoreCase(""))
				label = label.substring(0, label.length() - 1);
			
			
			// A date editor receives the label parsed by PPRInfoFormatPrefs; a parse failure is
			// only traced and the editor keeps its value.
			if (target instanceof CATDateEditor){
				CATDateEditor cde = (CATDateEditor)target;
				try{
					CATDate d = PPRInfoFormatPrefs.toCATDate(iSource.getSession(),label);
					if(d != null ){
						cde.setDate(d);
					}
				}catch(Exception e){
					trace.traceText("attrType in getEditedAttributeValue date insiede error ");
				}
				
			}
			
			if ((target instanceof CATTextField)){
				
				// Outside edit mode the text field receives the label; in edit mode the field is
				// left unchanged and only the FROM_EDIT flag is removed.
				if(iSource.getSession().getProperty("FROM_EDIT") == null){
					((CATTextField) target).setText(label);
				}else{
					iSource.getSession().removeProperty("FROM_EDIT");
				}
				
			}
			
			
			
			

		} else {
			trace.traceText("Error: target ACLField not found!");
		}
		// Unstacking the document closes this dialog whether or not a target was found.
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager (iSource);
		if(docManager != null)
			docManager.unstack();
	}
	
	public void selectOK(CATDialog iSource, CATNotification iNotification, Object iData){
		
		String label = "";
		CATDialog target = getTarget();
		
		if (target != null) {
			trace.traceText("in SelectOK: _selectedKeys length::"+_selectedValues.getObjectsCount()+"");
			
			// FROM_EDIT is removed up front, so edit mode ends whatever happens to the target.
			if(iSource.getSession().getProperty("FROM_EDIT") != null){
				iSource.getSession().removeProperty("FROM_EDIT");
			}
			
			// When selectedConfig_edit is set, only the last non-blank value is kept, without
			// quotes; otherwise every value is quoted and joined with '|'. For example, values a
			// and b give "a"|"b" without the property and b with it.
			Object property = iSource.getSession().getProperty("selectedConfig_edit");
			
			for(int i=0; i< _selectedValues.getObjectsCount(); i++){
				String row = String.valueOf(i);
				String templabel = (String) _selectedValues.getObjectAttributeValue(
						row);
		 	   // Values are escaped before quoting, so a value containing a double quote keeps it
		 	   // as backslash plus quote inside the surrounding quotes.
		 	   templabel = escapeString(templabel);
		 	  trace.traceText("in SelectOK:templabel::"+templabel);
		 	 trace.traceText("in SelectOK:templabel.length::"+templabel.length());
		 	 // Blank placeholder rows, which hold a single space, are skipped.
		 	 if(!(templabel.equalsIgnoreCase(" "))){
				 	if(property == null)
				 		label += "\""+templabel+"\""+"|";
				 	else
				 		label = templabel;
		 	    }
		    }
	   	
		   	// The trailing '|' is removed only in joined mode and only when something was added.
		   	if(property == null && (!label.equalsIgnoreCase("")))
		   		label = label.substring(0, label.length() - 1);
		   	trace.traceText("in SelectOK:label::"+label);
		    trace.traceText("in SelectOK:label::"+label);
		   	
		   
			if (target instanceof CATDateEditor){
				CATDateEditor cde = (CATDateEditor)target;
				try{
					CATDate d = PPRInfoFormatPrefs.toCATDate(iSource.getSession(),label);
					if(d != null ){
						cde.setDate(d);
					}
				}catch(Exception e){
					trace.traceText("attrType in getEditedAttributeValue date insiede error ");
				}
				
			}
			
			// Unlike selectRvvOK, the text field is set even in edit mode.
			if ((target instanceof CATTextField)){
				
					((CATTextField) target).setText(label);
				
			 }
			
		} else {
			trace.traceText("Error: target ACLField not found!");
		}
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager (iSource);
		if(docManager != null)
			docManager.unstack();
		}
		
		/**
		 * Applied to each chosen value in selectOK and to the search text in getSearchValidValues.
		 */
		public String escapeString(String st)
		{
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<st.length(); i++){
				// Each special character gets a backslash, and < and > become "\&lt;" and "\&gt;".
				// A '*' at the first or last position is left as is, so "*a*b*" becomes "*a\*b*".
				// The '"' character is escaped, and an empty string returns empty.
				if(st.charAt(i) == '>') sb.append("\\&gt;");
				else if(st.charAt(i) == '<') sb.append("\\&lt;");
				else if(st.charAt(i) == '&') sb.append("\\&");
				else if(st.charAt(i) == '|') sb.append("\\|");
				else if(st.charAt(i) == '(') sb.append("\\(");
				else if(st.charAt(i) == ')') sb.append("\\)");
				else if(st.charAt(i) == '$') sb.append("\\$");
				else if(st.charAt(i) == '@') sb.append("\\@");
				else if(st.charAt(i) == '*' && (i != 0 && i != st.length() - 1)){
					sb.append("\\*");
				}
				else if(st.charAt(i) == '!') sb.append("\\!");
				else if(st.charAt(i) == '"') sb.append("\\"+"\"");
				else sb.append(st.charAt(i));
			}
			return sb.toString();
		}
	    
		
    /**
     * Same as escapeString, except that '*' is escaped at every position and '"' is left as it is;
     * for example "*a*" becomes "\*a\*".
     */
    public String escapeStringForSearch(String st)
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<st.length(); i++){
			if(st.charAt(i) == '>') sb.append("\\&gt;");
			else if(st.charAt(i) == '<') sb.append("\\&lt;");
			else if(st.charAt(i) == '&') sb.append("\\&");
			else if(st.charAt(i) == '|') sb.append("\\|");
			else if(st.charAt(i) == '(') sb.append("\\(");
			else if(st.charAt(i) == ')') sb.append("\\)");
			else if(st.charAt(i) == '$') sb.append("\\$");
			else if(st.charAt(i) == '@') sb.append("\\@");
			else if(st.charAt(i) == '*'){
				sb.append("\\*");
			}
			else if(st.charAt(i) == '!') sb.append("\\!");
			else sb.append(st.charAt(i));
		}
		return sb.toString();
	}
		
	public void selectCancel(CATDialog iSource, CATNotification iNotification, Object iData){
		trace.traceText("in select cancel");
		// Cancel also ends edit mode before the document is unstacked.
		if(iSource.getSession().getProperty("FROM_EDIT") != null)
			iSource.getSession().removeProperty("FROM_EDIT");
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager (iSource);
		if(docManager != null)
			docManager.unstack();
	}
	
	private void parseQueryPropFromXml(String xmlProp) {
		
		// A null string is skipped entirely and every field keeps its value.
		if(xmlProp !=null){
			 Document queryDoc = null;
		     // External entities and DTD loading are turned off before the builder is created, so
		     // parsing reads only the given string.
		     DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		     try {
				      // do not resolve external entities or DTDs
				      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				      factory.setExpandEntityReferences(false);
				      DocumentBuilder builder = factory.newDocumentBuilder();
				      InputSource src = new InputSource(new StringReader(xmlProp));
				      src.setEncoding("UTF8");
				      // A parse failure is printed and leaves queryDoc null, so no field changes.
				      queryDoc = builder.parse(src);   
						    
		     }catch (Exception ex) {
			  ex.printStackTrace();
			}
			if(queryDoc != null){
				Element root = queryDoc.getDocumentElement();
				// Searches the descendants of the root, not the root element itself, and only the
				// first match is used.
				NodeList list = root.getElementsByTagName("SDMValidValuesComponent");
				if (list != null  && list.getLength() != 0) 
				{	
					Element qElem = (Element) list.item(0); 
					NodeList nList = qElem.getElementsByTagName("ConfigInfo");
					if (nList.getLength() != 0) {
		                 
		                 Element mainElem = (Element) nList.item(0);
		                 if(mainElem != null){
		                	 // The attribute is parsed as given; an empty or non-numeric batchSize
		                	 // throws NumberFormatException, which is not caught in this method.
		                	 _batchsize = Integer.parseInt(mainElem.getAttribute("batchSize"));
		                 }
		            }else{
		            	// When SDMValidValuesComponent is absent, this branch is never reached and
		            	// _batchsize keeps its previous value.
		            	_batchsize = 20;
		            }
					
					
					// _frameEvvOrRvv is set only here. The onCreate and populate callbacks use
					// it to decide which frame and table are visible.
					nList = qElem.getElementsByTagName("EVV");
					 if (nList.getLength() != 0) {
						
						 _frameEvvOrRvv = "EVV";
						 Element mainElem = (Element) nList.item(0);
						 if(mainElem != null){
							 // DOM returns an empty string for a missing attribute, so the null
							 // checks in this block never decide anything, and a missing attribute
							 // counts as false.
							 String queryTypeIsValid = mainElem.getAttribute("querytypeisvalid");
				                if( queryTypeIsValid != null && queryTypeIsValid.equalsIgnoreCase("true"))
				                	_isValid = true;
				                else
				                	_isValid = false;
				               
				                _propertyLabel = mainElem.getAttribute("propertyLabel"); 
				                 
				                String validValueTypeIsEnum = mainElem.getAttribute("validvaluetypeisenum");
				                if( validValueTypeIsEnum != null && validValueTypeIsEnum.equalsIgnoreCase("true"))
				                	_isEVV = true;
				                else
				                	_isEVV = false;
				                
				                String sortUnique = mainElem.getAttribute("sortunique");
				                if( sortUnique != null && sortUnique.equalsIgnoreCase("true"))
				                	_isSortUnique = true;
				                else
				                	_isSortUnique = false;
				   
				                if(mainElem.getAttribute("numberOfItems") != null){
				                	String numberOfItems = mainElem.getAttribute("numberOfItems");
				                	// A missing numberOfItems therefore gives -1 here rather than
				                	// taking the else branch.
				                	if("".equals(numberOfItems))
				                		numberOfItems="-1";
				                	_showCount = Integer.parseInt(numberOfItems);
				                }else
				                	_showCount = -1;
				                	
				                // The first QUERYTYPE marked selected="true" sets _qType; if none
				                // is marked, _qType keeps its previous value.
				                NodeList qTypes = mainElem.getElementsByTagName("QUERYTYPE");
				                if (qTypes != null) {
				                	int cTypes = qTypes.getLength();
									for (int j = 0; j < cTypes; j++) {
										Element qType = (Element) qTypes.item(j);
										if (qType != null) {
											String defSelected = qType.getAttribute("selected");
											if (defSelected != null && defSelected.equalsIgnoreCase("true")) {
												_qType = qType.getAttribute("value");
												break;
											}
											
										}
									}
									
				                }
				                
				                
				           
				           } 
				     }
					 
					 nList = qElem.getElementsByTagName("RVV");
					 if (nList.getLength() != 0) {
						 _frameEvvOrRvv = "RVV";
						 Element mainElem = (Element) nList.item(0);
						 if(mainElem != null){
							 
							 // Label appended to the RVV frame title in onCreateWebPartFrmRvv.
							 _rvvPropertyLabel = mainElem.getAttribute("propertyLabel"); 
							 
							 NodeList qTypes = mainElem.getElementsByTagName("QUERYTYPE");
			                
				                if (qTypes != null) {
				                	int cTypes = qTypes.getLength();
									for (int j = 0; j < cTypes; j++) {
										Element qType = (Element) qTypes.item(j);
										if (qType != null) {
											String defSelected = qType.getAttribute("selected");
											if (defSelected != null && defSelected.equalsIgnoreCase("true")) {
												_qType = qType.getAttribute("value");
												break;
											}
											
										}
									}
									
				                }
				         }
					 }
				}
			}
		}
		
	}
	
	
	
	public void getSearchValidValues(CATDialog iSource, CATNotification iNotification, Object iData){
		
		// Takes the query type from the selected EVV radio and the sort flag from the checkbox,
		// and sends the escaped search text with the "search" event.
		String searchVal = txtSearch.getText().trim();
		boolean sCheck = chkSortUnique.getState();
		String rName = grp.getSelection().getName();
		if(rName.equalsIgnoreCase("rdbValid"))
			 _params.setValidValueQueryType("V");
		else if(rName.equalsIgnoreCase("rdbExisting"))
			 _params.setValidValueQueryType("E");
		else if(rName.equalsIgnoreCase("rdbQualified"))
			 _params.setValidValueQueryType("Q");
		if(sCheck)
			 _params.setSortUnique("ON");
		else  _params.setSortUnique(null);
		 _params.setEvent("search");
		 _params.setSearchValue(escapeString(searchVal));
		 // The unescaped text is kept so that later redraws can restore it in the field.
		 _searchText = searchVal;
		 // Only EVV mode runs a new query; in other modes the table is redrawn from the current
		 // XML.
		 if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
				executeQuery();
		    	parseQueryPropFromXml(_xmlString);
		 }
	     drawValidValuesTab();
	     setCountLabel();
		 
	}
	
	public void rvvQuerySelected(CATDialog iSource, CATNotification iNotification, Object iData){
		
		// Queries again only when the chosen RVV radio differs from the type already in _params;
		// for example, a type of "E" and a click on rdbRvvExisting does nothing.
		String queryTypeAlreadySet = _params.getValidValueQueryType();
		trace.traceText("in rvvQuerySelected and queryTypeAlreadySet is "+queryTypeAlreadySet);
		String rName = grpRvv.getSelection().getName();
		trace.traceText("in rvvQuerySelected and query selectd is "+rName );
		
		if((!(rName.equalsIgnoreCase("rdbRvvValid") && queryTypeAlreadySet.equalsIgnoreCase("V")))
			&& !(rName.equalsIgnoreCase("rdbRvvExisting") && queryTypeAlreadySet.equalsIgnoreCase("E"))
			&& !(rName.equalsIgnoreCase("rdbRvvQualified")&& queryTypeAlreadySet.equalsIgnoreCase("Q"))){
		
			if(rName.equalsIgnoreCase("rdbRvvValid"))
				 _params.setValidValueQueryType("V");
			else if(rName.equalsIgnoreCase("rdbRvvExisting"))
				 _params.setValidValueQueryType("E");
			else if(rName.equalsIgnoreCase("rdbRvvQualified"))
				 _params.setValidValueQueryType("Q");
			
			_params.setEvent("search");
			// The query runs only in RVV mode, but the table is redrawn in either case.
			if(_frameEvvOrRvv.equalsIgnoreCase("RVV")){
				executeQuery();
				parseQueryPropFromXml(_xmlString);
			}
     	    drawRvvTable();
		 
		}
	}

	
	/**
	 * Also bound to the sort checkbox in createSortUnique; unlike rvvQuerySelected it always
	 * queries again, even when the type is unchanged.
	 */
	public void querySelected(CATDialog iSource, CATNotification iNotification, Object iData){
		
		String queryTypeAlreadySet = _params.getValidValueQueryType();
		trace.traceText("###########    in querySelected and  queryType AlreadySet is ::"+queryTypeAlreadySet);
		
		boolean sCheck = chkSortUnique.getState();
		trace.traceText("###########    in querySelected and  _isSortUnique is :>:"+sCheck);
		String rName = grp.getSelection().getName();
		trace.traceText("###########    in querySelected and query now selected is  :>:"+rName );
		
			if(rName.equalsIgnoreCase("rdbValid"))
				 _params.setValidValueQueryType("V");
			else if(rName.equalsIgnoreCase("rdbExisting"))
				 _params.setValidValueQueryType("E");
			else if(rName.equalsIgnoreCase("rdbQualified"))
				 _params.setValidValueQueryType("Q");
			
			if(sCheck)
				 _params.setSortUnique("ON");
			else  _params.setSortUnique(null);
			
			_params.setEvent("search");
			if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
				trace.traceText("###########   frame is for EVV and before executin hte query :>:"+rName);
				executeQuery();
		    	parseQueryPropFromXml(_xmlString);
			}
	
			trace.traceText("###########   before draiweng the table ");
			drawValidValuesTab();
		
		    setCountLabel();
		 
	}
	
	
	/**
	 * Resets the search to the plain list with the "noop" event and an empty value, then requeries
	 * in EVV mode and refreshes the count label.
	 */
	public void clearSearch(CATDialog iSource, CATNotification iNotification, Object iData){
	    _params.setEvent("noop");
	    _params.setSearchValue("");
	    _searchText = "";
	    txtSearch.setText("");
	    if(_frameEvvOrRvv.equalsIgnoreCase("EVV")){
	    	executeQuery();
	    	parseQueryPropFromXml(_xmlString);
		}
	    drawValidValuesTab();
	    setCountLabel();
	}
	
	public void onCreateWebPartFrmEvv(CATDialog iSource, CATNotification iNotification, Object iData){
		// Title is the catalog text followed by the COLUMN_LABEL volatile property, when that
		// property is set.
		String strTitle = _msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmEvv.Title");
		
		String propLabel = (String)iSource.getSession().getVolatileProperty("COLUMN_LABEL");
		if(propLabel !=null)
			strTitle+=propLabel;
		iSource.getSession().setVolatileProperty("COLUMN_LABEL", propLabel);
		CATWebPartFrame wb =(CATWebPartFrame)iSource;
		wb.setTitle(strTitle);
	}
	
	
	public void createRvvValid(CATDialog iSource, CATNotification iNotification, Object iData){

		trace.traceText("in createRvvValid");
		
		rdbRvvValid.setGroup(grpRvv);
		rdbRvvValid.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvValid.Title"));	
	}
	
	public void createValid(CATDialog iSource, CATNotification iNotification, Object iData){

		
		rdbValid.setGroup(grp);
		rdbValid.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmQualifiers.rdbValid.Title"));
		// The "valid" option is shown only when the XML set querytypeisvalid to true.
		if(_isValid)
			rdbValid.setVisibility(true);
		else
			rdbValid.setVisibility(false);
	}
	
	
	public void createRvvExisting(CATDialog iSource, CATNotification iNotification, Object iData){
		
		rdbRvvExisting.setGroup(grpRvv);
		trace.traceText("in createRvvExisting");
		rdbRvvExisting.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvExisting.Title"));
	}
	
	
	public void createExisting(CATDialog iSource, CATNotification iNotification, Object iData){
		
		rdbExisting.setGroup(grp);
		rdbExisting.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmQualifiers.rdbExisting.Title"));
	}
	
	
	public void createRvvQualified(CATDialog iSource, CATNotification iNotification, Object iData){
		
		trace.traceText("in createRvvQualified");
		rdbRvvQualified.setGroup(grpRvv);
		rdbRvvQualified.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvQualified.Title"));
		
		// Selects the radio that matches _qType, passing the other two RVV button fields to the
		// group.
		if(_qType.equalsIgnoreCase("E"))
			grpRvv.setSelection(rdbRvvExisting);
		else if(_qType.equalsIgnoreCase("Q"))
			grpRvv.setSelection(rdbRvvQualified);
		else
			grpRvv.setSelection(rdbRvvValid);
		
	}
	
	public void createQualified(CATDialog iSource, CATNotification iNotification, Object iData){
		
		rdbQualified.setGroup(grp);
		rdbQualified.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmQualifiers.rdbQualified.Title"));
		
		// Selects the EVV radio that matches _qType, in the same way as setQueryType but without
		// its null checks.
		if(_qType.equalsIgnoreCase("E"))
			grp.setSelection(rdbExisting);
		else if(_qType.equalsIgnoreCase("Q"))
			grp.setSelection(rdbQualified);
		else
			grp.setSelection(rdbValid);
	}
	
	public void createSortUnique(CATDialog iSource, CATNotification iNotification, Object iData){
		
		trace.traceText("in createSortUnique ::"+chkSortUnique.getState());
		// The checkbox is enabled only when sort-unique starts as true; when false, its enable
		// state is left unchanged.
		if(_isSortUnique){
			chkSortUnique.setState(true);
			chkSortUnique.setEnable(true);
		}
		else
			chkSortUnique.setState(false);
		
		// Each change of the checkbox calls querySelected, which runs the query again with the new
		// sort flag.
		chkSortUnique.addCallback( chkSortUnique.getStateChangedNotification(), this, "querySelected", null);
		
		chkSortUnique.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmQualifiers.chkSortUnique.Title"));
	}
	
	
	public void createTotalCount(CATDialog iSource, CATNotification iNotification, Object iData){
		
		setCountLabel();
	}
	
	/**
	 * Label text is the catalog title followed by the NO_OF_VVITEMS session property, or by
	 * nothing when that property is absent; the label is updated only once it exists.
	 */
	public void setCountLabel(){
		String count ="";
		if(CATSession.getCurrentSession().getProperty("NO_OF_VVITEMS") != null)
			count= (String)(CATSession.getCurrentSession().getProperty("NO_OF_VVITEMS"));

		String txt = _msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.totalCountLbl.Title");
		txt += count;
		if(totalCountLbl != null){
			totalCountLbl.setTitle(txt);
		}
	}

	
	public void createSearch(CATDialog iSource, CATNotification iNotification, Object iData){
		
		lnkSearch.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmSearch.lnkSearch.Title"));
	}

	public void createClear(CATDialog iSource, CATNotification iNotification, Object iData){
		
		lnkClear.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmSearch.lnkClear.Title"));	
	}
	
	
	public void createSelectAll(CATDialog iSource, CATNotification iNotification, Object iData){
		// Select-all is enabled only when the source allows multiple selection, for example
		// disabled in edit mode.
		if(tblSource.getMultipleSelection())
			btnSelectAll.setEnable(true);
		else
			btnSelectAll.setEnable(false);
		
		btnSelectAll.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnSelectAll.Title"));
		btnSelectAll.setTooltip(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnSelectAll.ToolTipTitle"));
	}

	public void createSelect(CATDialog iSource, CATNotification iNotification, Object iData){
		
		btnSelect.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnSelect.Title"));
		btnSelect.setTooltip(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnSelect.ToolTipTitle"));
	}
	
	

	public void clearDeselectAll(CATDialog iSource, CATNotification iNotification, Object iData){
		
				
		// Uses the notifying button itself, and is enabled by the same rule as select-all.
		CATButton btDeselectAll = (CATButton)iSource;
		if(tblSource.getMultipleSelection())
			btDeselectAll.setEnable(true);
		else
			btDeselectAll.setEnable(false);
		btDeselectAll.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnDeselectAll.Title"));
		btDeselectAll.setTooltip(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnDeselectAll.ToolTipTitle"));
	}

	
	public void createDeselect(CATDialog iSource, CATNotification iNotification, Object iData){
		
		btnDeselect.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnDeselect.Title"));
		btnDeselect.setTooltip(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.btnDeselect.ToolTipTitle"));
	}
	
	public void createRvvCancel(CATDialog iSource, CATNotification iNotification, Object iData){
		
		trace.traceText("in createRvvCancel");
		btnRvvCancel.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmRvv.frmRvv.frmRvvButton.btnRvvCancel.Title"));	
	}
	
	public void createCancel(CATDialog iSource, CATNotification iNotification, Object iData){
		
		btnCancel.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmButton1.btnCancel.Title"));	
	}
	
	public void createRvvOK(CATDialog iSource, CATNotification iNotification, Object iData){
		
		trace.traceText("in createRvvOK");
		btnRvvOK.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.WebPartFrmRvv.frmRvv.frmRvvButton.btnRvvOK.Title"));
	}
	
	public void createOK(CATDialog iSource, CATNotification iNotification, Object iData){
		
		btnOK.setTitle(_msgCatalog.get(catNlsFileName, "ValidValues.frmEvv.frmButton1.btnOK.Title"));
	}
		
	
	
	
	
	
	
	/**
	 * Key-based model shared by the three tables: keys are object ids from the result, and cells
	 * are attribute values named by the definition's column. For tblSource it also queries again
	 * when the sort direction changes or a different page is requested, and it writes the new rows
	 * back to the owner's _validValues.
	 */
	private static class VVResultsTableModel extends CATKeyTableModel 
	{
		private CATTable _table;
		protected  PPRAttributesDefinitionIF _definition;
		protected  PPRQueryObjectsIF _result;
		/**
		 * Last sort event sent ("ascsort" or "dscsort"), so that repeated draws with the same
		 * direction do not query again.
		 */
		private String _sortState;
		/**
		 * Offset of the page that _result currently holds; compared with each requested offset to
		 * decide whether to fetch.
		 */
		private int _prevOffset;
		
		private final SDMValidValues owner;
		
		public VVResultsTableModel(SDMValidValues iOwner,CATTable table){
			owner=iOwner;
			_definition = null;
	        _result = null;
	        _sortState = "";
	        _prevOffset = 0;
			_table = table;
	        
	    }
		public VVResultsTableModel(SDMValidValues iOwner, CATTable table, boolean editable) {
			owner=iOwner;
			_definition = null;
	        _result = null;
	        _sortState = "";
	        _prevOffset = 0;
			_table = table;
	    }

		
		
		/**
		 * Only stores the definition and the rows; the table reads them later through getKeys and
		 * getCell.
		 */
		public void init(PPRAttributesDefinitionIF definition, PPRQueryObjectsIF result) 
	    {
	    	trace.traceText("VVResultsTableModel::init");
	        _definition = definition;
	        _result = result;
	    }	
		
		 public boolean isColumnSortable(int iColumn)
		 {
			 // Only the first column of tblSource is sortable; every other column and every other
			 // table is not.
			 if(_table.getName().equalsIgnoreCase("tblSource")){
				
				 if(iColumn == 0 )
					 return true;
			 }
			 return false;
		 }
		
		 public PPRQueryObjectsIF getResultRow(){
			 trace.traceText("VVResultsTableModel::getResultRow");
			 return _result;
		 }
		 
		 public void getKeys(int iOffset, String oKeys[]) 
		    {
			 	trace.traceText("VVResultsTableModel::getKeys");
			 
			 	trace.traceText("VVResultsTableModel::iOffset"+iOffset);
			 	trace.traceText("VVResultsTableModel::oKeys"+oKeys);
			 	// The sort is always read from the owner's tblSource, but the branch below only
			 	// acts on it when this model backs tblSource.
			 	CATColumnSort sort =owner.tblSource.getLastSort();
			 	trace.traceText("VVResultsTableModel::iOffset"+iOffset);
				trace.traceText("VVResultsTableModel::_prevOffset"+_prevOffset);
				if(_table.getName().equalsIgnoreCase("tblSource")){  // sorting is there on first table , tblSource and not on the destnation one
					
					if(sort != null){
						
						if(_table.getName().equalsIgnoreCase("tblSource")){
						   trace.traceText("VVResultsTableModel:: ascending"+sort._ascending+"");
						   String attribName = getAttributeName(sort._col);
						  trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :"+attribName);  
						   
						  String sortEvent = "";
						  if(sort._ascending)
							  sortEvent ="ascsort";
						  else
							  sortEvent="dscsort";
						  
						  trace.traceText("VVResultsTableModel:: _sortState"+_sortState+"");
						  if(!_sortState.equalsIgnoreCase(sortEvent)) { // re-query only when the sort direction changes
							  String outPut = owner._resUtil.executeQueryValidValuesForSorting(_table.getSession(),sortEvent,owner._selectedProp,owner._params);
		 					  _result = new ValidValuesRowResult(outPut);
		 					  owner._validValues = (ValidValuesRowResult)_result;
							  _sortState = sortEvent;
							  _prevOffset = 0; // the sort query gives the first page
						  }
						
				          
							    
						}
							   
					}
						// Sorted or not, a new page of tblSource is fetched only when the offset
						// differs from the page _result holds, so redraws at the same offset
						// reuse _result. The value sent is iOffset plus one: an offset of 40 sends
						// "41".
						if (iOffset != _prevOffset ) {
							int pageNumber= iOffset + 1;
							trace.traceText("VVResultsTableModel::   pageNumber to be displayed ::"+String.valueOf(pageNumber));
							String outPut = owner._resUtil.executeQueryJumpTo(
									_table.getSession(),"jumpToNextItem",
									owner._selectedProp,owner._params,String.valueOf(pageNumber));
							_result = new ValidValuesRowResult(outPut);
							owner._validValues = (ValidValuesRowResult)_result;
						}
				}
		        if (_result != null)
		        {
			         
		             int resultCount = _result.getObjectsCount();
		             trace.traceText("VVResultsTableModel:: results Count ::"+resultCount);
		             trace.traceText("VVResultsTableModel:: iOffset ::"+iOffset);
		             int start = 0;
		             // Rows from other tables are read starting at iOffset only when their result
		             // holds more rows than the page has slots; for example, 30 rows, 10 slots and
		             // offset 10 give rows 10 to 19. Rows of tblSource are always read from 0,
		             // since _result already holds the requested page.
		             if (resultCount > oKeys.length)
		                 start = iOffset;

		             // Fills at most as many keys as there are slots or rows, whichever is
		             // smaller.
		             int endI = Math.min(oKeys.length, resultCount);
		             trace.traceText("VVResultsTableModel:: results Count ::"+oKeys.length);
		             trace.traceText("VVResultsTableModel:: results Count ::"+start);
		             
		             for (int i = 0; i < endI; i++)
		             {
		            	String s = null;
		            	if(_table.getName().equalsIgnoreCase("tblSource")){
		                	 s = _result.getObjectID(i);
		                }else{
		                	s = _result.getObjectID(i + start);
		                }
		        
		                // A null id leaves that slot as the table supplied it.
		                if (s != null)
		                    oKeys[i] = s;
		             }
		        }
		        
		        // Recorded for every table, so the next call compares against this offset.
		        _prevOffset = iOffset;
		            

		        
		    }

		   @Override
		public void stop(CATSession iSession) 
		    {
			   trace.traceText("VVResultsTableModel::stop");
			   super.stop(iSession);
		    }
		   
		protected int getValueType(int column) 
	    {
		   trace.traceText("VVResultsTableModel::getValueType");
	    	// Type 0 is returned when no definition is set.
	    	int result = 0;
	        if (_definition != null)
	            result = _definition.getAttributeType(column);
	        return result;
	    }

		 private String getAttributeName(int column) 
		    {
			 	trace.traceText("VVResultsTableModel::getAttributeName");
		        String result = null;
		        if (_definition != null)
		        {
		            // The internal name is used to look up values and to pick the sort column,
		            // while getAttributeAlias gives the session-language name used for titles.
		            PPRNLSStringIF name = _definition.getAttributeName(column);
		            result = (name == null) ? null :name.getInternalName();
		        }
		        return result;
		    }

		    private String getAttributeAlias(int column) 
		    {
		    	trace.traceText("VVResultsTableModel::getAttributeAlias");
		        String result = null;
		        if (_definition != null)
		        {
		            PPRNLSStringIF name = _definition.getAttributeName(column);
		            result = (name == null) ? null :name.getNLSName(_table.getSession());
		        }
		        return result;
		    }
		    
		    protected Object getValue(String key, int column) 
		    {
		    	trace.traceText("VVResultsTableModel::getValue");
		        Object result = null;
		        if (_result != null)
		            result = _result.getObjectAttributeValue(key, getAttributeName(column));
		        return result;
		    }
		  
		    public String getCell(String key, int column) 
		    {
		    	trace.traceText("VVResultsTableModel::getCell");
		        Object value = getValue(key, column);
		       
		        // Missing values show as an empty cell.
		        return (value == null) ? "" : value.toString();
		    }
		    
		    public int getColumnCount() 
		    {
		    	trace.traceText("VVResultsTableModel::getColumnCount");
		        int result = 0;
		        if (_definition != null)
		            result = _definition.getAttributesCount();
		        return result;
		    }
		    
		    public String getColumnTitle(int col) 
		    {
		    	trace.traceText("VVResultsTableModel::getColumnTitle");
		        String result = getAttributeAlias(col);
		        // Columns without a name are titled "Undefined".
		        if (result == null)
		            result = "Undefined";
		        return result;
		    }
		    
		    

		    public int getKeyCount() 
		    {
		    	// The destination reports its own row count, and the source and RVV tables report
		    	// _showCount, which is -1 unless numberOfItems was set.
		    	if(_table.getName().equalsIgnoreCase("tblDestination"))
		    		return (_result == null) ? 0 : _result.getObjectsCount();
		    	else
		    		return owner._showCount;
		    }

		    /**
		     * Returns 2 for attribute types 5 and 1 and 0 for every other type, including the 0
		     * given when no definition is set.
		     */
		    public int getColumnAlignment(int column)
		    {
		    	trace.traceText("VVResultsTableModel::getColumnAlignment");
		    	int result = 0;
		        int type = getValueType(column);
		   
		        // numeric attribute types are aligned differently
		        if (
		            (type == 5) ||
		            (type == 1))
		            result = 2;
		        return result;
		    }
	
	
	}
	
	
	
	

}
