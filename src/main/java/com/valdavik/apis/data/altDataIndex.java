package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 *  <B>
 *  Search index API.  Used to search data within a data engine.
 *
 *  <p>
 *  Note that a search index is for a single data engine.  This means
 *  that the same index id may be returned multiple times if there is
 *  more than one index with the same index id that belong to
 *  different data engines.
 */
public class altDataIndex extends altApiBase
{
    //---------------------------------------------------------------- Members
    public static final String INDEXTYPE_SYSTEM		= "0";
    /**
     * The index type values are compared as strings, not numbers.
     */
    public static final String INDEXTYPE_USER_READWRITE	= "1";
    public static final String INDEXTYPE_USER_READONLY	= "2";

    /**
     * makeEngineSubsetRWOnly in altDataIndexColl keeps only elements of type "1" or "3".
     */
    public static final String ELEMENTTYPE_INTERNAL	= "1";
    public static final String ELEMENTTYPE_EXTERNAL	= "2";
    public static final String ELEMENTTYPE_MIXED	= "3";
    

    // members corresponding to user defined schema fields
    public String m_indexId;		// the index id
    public String m_fullId;		// the full id
    public String m_descr;		// the description
    public String m_userSClass;		// the severity class
    public String m_engineId;		// the id of the data engine
    public String m_hasElements;	// does this index use element id's
    public String m_hasDuplicates;	// does this index contain dups
    public String m_elementType;	// element type, see ELEMENTTYPE_*
    public String m_status;		// status of the index
    public String m_indexType;		// type of the index

    // members used for searching
    public altParmList m_searchFields;	// fields used in search
    public Vector      m_resFields;	// list of return fields desired
    public altDataResult m_result;	// result handle used for retrieval
    private int		m_op;		// current op
    private int		m_maxRows;	// max server rows requested
    
    
    //----------------------------------------------- Creation and Destruction
    public altDataIndex(altConnectBase cb)
    {
	// The string fields start as empty strings so that getField and equals calls on them do not
	// hit null.
	m_indexId = "";
	m_fullId = "";
	m_descr = "";
	m_userSClass = "";
	m_engineId = "";
	m_hasElements = "";
	m_hasDuplicates = "";
	m_elementType = "";
	m_status = "";
	m_indexType = "";
	
	// -1 means no override; only a positive value replaces the maxRows argument of find or open.
	m_maxRows = -1;
	m_searchFields = new altParmList();
	m_resFields = new Vector();
	m_result = null;

	setConnect(cb);
    }
    
    
    //------------------------------------------------------------ setMaxRows
    // set the max rows so it is set early before retrieve
    public void setMaxRows(int maxRows)
    {
	m_maxRows = maxRows;
    }
    
    //------------------------------------------------------------------- find
    // find the index.  Note that result is in m_result.
    public int find(int maxRows, String colAccess, String orderBy)
    {
    	return find(maxRows, colAccess, orderBy, true);
    }

    /**
     * This is the same request as open except that islist is "0", so the server returns the rows
     * without keeping a list.
     */
    public int find(int maxRows, String colAccess, String orderBy, boolean wthElementId)
    {
	m_op = 1;
	altTransact t = newTransact(200, "DATA");
	altParmHashtable parm = createParm(t, m_engineId, 213);
        parm.setValue("indexid", m_indexId);
	// m_maxRows wins when it is positive: after setMaxRows(50), find(10, ...) sends maxrows 50.
	parm.setValue("maxrows", Integer.toString(maxRows));
	parm.setValue("access", colAccess);
	parm.setValue("orderby", orderBy);
	parm.setValue("collist", makeColList());
	// hasElementId is sent only to turn element ids off; when it is omitted, the default is left
	// to the server.
	if (!wthElementId)
	    parm.setValue("hasElementId", "0");
	parm.setValue("islist", "0");
	if (m_maxRows > 0)
	    parm.setValue("maxrows", Integer.toString(m_maxRows));
	// The search fields go out as the request data, so whatever was added by addSearchField
	// applies to this search.
	t.m_data = m_searchFields;
	return xmit(t);
    }
    
    //------------------------------------------------------------------- open
    // open a list on the index.  Note that result is in m_result.
    public int open(int maxRows, String colAccess, String orderBy)
    {
    	return open(maxRows, colAccess, orderBy, true);
    }

    /**
     * islist "1" asks the server to keep a list; the resulting altDataResult then pages through it
     * by list id.
     */
    public int open(int maxRows, String colAccess, String orderBy, boolean wthElementId)
    {
	m_op = 1;
	altTransact t = newTransact(200, "DATA");
	altParmHashtable parm = createParm(t, m_engineId, 213);
        parm.setValue("indexid", m_indexId);
	parm.setValue("maxrows", Integer.toString(maxRows));
	parm.setValue("access", colAccess);
	parm.setValue("orderby", orderBy);
	parm.setValue("collist", makeColList());
	parm.setValue("islist", "1");
	if (!wthElementId)
	    parm.setValue("hasElementId", "0");
	if (m_maxRows > 0)
	    parm.setValue("maxrows", Integer.toString(m_maxRows));
	t.m_data = m_searchFields;
	return xmit(t);
    }
    

    //------------------------------------------------------------ getResults
    public altDataResult getResults()
    {
	return m_result;
    }

    //---------------------------------------------------------- isRecycleBin
    public boolean isRecycleBin()
    {
	// The recycle bin index id is the engine id followed by "_RB", for example engine "E1" gives
	// "E1_RB".
	String rbId = m_engineId + "_RB";
	if (m_indexId.equals(rbId))
	    return true;
	return false;
    }

    //--------------------------------------------------------- xmitResponse
    public int xmitResponse(altTransact t)
    {
	if (t.m_rCode != 0) {
	    setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
	} else {
	    // A new result replaces the old one, whose server list is closed first so it is not left
	    // open on the server.
	    if (m_op == 1) {		// search?
		if (m_result != null)
		    m_result.close();
		m_result = new altDataResult(getConnect());
		m_result.setResultInfo(t, m_engineId);
		// The stored m_maxRows is passed on, so the result knows the override limit, not the
		// maxRows argument.
		m_result.m_maxRequested = m_maxRows;
	    }
	}
	return t.m_rCode;
    }


    //-------------------------------------------------------- clearSearchFields
    // clear the search fields.
    public void clearSearchFields()
    {
	m_searchFields.clear();
    }

    //----------------------------------------------------------- addSearchField
    /**
     * Add a search field.
     *
     * @param parm the parameter
     */
    public void addSearchField(altParmField parm)
    {
	m_searchFields.add(parm);
    }
    
    //----------------------------------------------------------- addSearchField
    /**
     * Add a search field built from its parts.
     *
     * @param name
     *		the field's name
     * @param operator
     *		the field's operator
     * @param value
     *		the field's value
     * @param dataType
     *		the field's data type
     * @param dateFmt
     *		the format of the date
     */
    public void addSearchField(String name, String operator, String value, String dataType, String dateFmt)
    {
	altParmField field = new altParmField(m_indexId, name, operator, value, "");
	m_searchFields.add(field);
    }
    
    
    //---------------------------------------------------------- clearResultFields
    // clear the result fields.
    public void clearResultFields()
    {
	m_resFields.removeAllElements();
    }
    
    //----------------------------------------------------------- addResultField
    /**
     * Add a result field.  The order in which the fields are added
     * determines the order of the column list sent with the search.
     * Simply call this method for each result field desired.
     *
     * @param fieldName the result field's names
     */
    public void addResultField(String fieldName)
    {
	m_resFields.addElement(fieldName);
    }
    
    //---------------------------------------------------------------- getField
    public String getField(String refName)
    {
	// INDEXTYPE is not listed here, so m_indexType cannot be read through this method and gives
	// "".
	if (refName.equals("INDEXID"))
	    return m_indexId;
	else if (refName.equals("FULLID"))
	    return m_fullId;
	else if (refName.equals("DESCR"))
	    return m_descr;
	else if (refName.equals("USERSCLASS"))
	    return m_userSClass;
	else if (refName.equals("ENGINEID"))
	    return m_engineId;
	else if (refName.equals("HASELEMENTS"))
	    return m_hasElements;
	else if (refName.equals("HASDUPLICATES"))
	    return m_hasDuplicates;
	else if (refName.equals("ELEMENTTYPE"))
	    return m_elementType;
	else if (refName.equals("STATUS"))
	    return m_status;
	else
	    return "";
    }

    
    //-------------------------------------------------------- makeColList
    // semicolon separated list of the result fields
    private String makeColList()
    {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < m_resFields.size(); ++i) {
	    // Names are joined with ";" and no trailing separator: "A", "B" gives "A;B", and no fields
	    // give "".
	    if (sb.length() == 0)
		sb.append((String) m_resFields.elementAt(i));
	    else
		sb.append(";" + (String) m_resFields.elementAt(i));
	}
	return sb.toString();
    }    
}
