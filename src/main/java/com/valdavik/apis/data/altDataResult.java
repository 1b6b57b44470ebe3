package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

/**
 *  <B>
 *  Result handle used to retrieve the results of a search on a search index.
 */
public class altDataResult extends altApiBase
{
    //---------------------------------------------------------------- Members
    private String m_engineId;		// engine result is from
    
    /**
     * An empty m_listId means every row is local; otherwise rows are fetched from the server list
     * in pages.
     */
    public String m_listId;		// id of list
    public int    m_rowSize;		// row size reported by the server
    public int    m_totalRecs;		// total recs in queue
    public String m_warnings;		// any warnings from server
    public int    m_maxCount;		// max rows to fetch from server each xquery.
    public int    m_maxRequested;	// max rows requested in open or find
    
    private int	    m_op;		// current op
    private altParmResult m_curRes;	// current queue records retrieved
    private altParmResult m_orgRes;	// original first set of xquery rows
    private int	    m_curPos;		// current pos in current queue recs
    private altParmVector m_curRow;	// current row
    private int	    m_listBase;		// base number of recs in queue.
    /**
     * Row positions are 1-based; m_listBase is the position of m_curRes element 0.
     */
    private int	    m_curServerPos;	// current queue position on server
    

    //----------------------------------------------- Creation and Destruction
    public altDataResult(altConnectBase cb)
    {
	m_engineId = "";
	m_listId = "";
	m_rowSize = 0;
	m_totalRecs = 0;
	m_warnings = "";
	// Default page size for each server fetch.
	m_maxCount = 100;
	m_maxRequested = -1;
    
	m_curRes = null;
	m_curPos = 0;
	m_curRow = null;
	m_listBase = 1;
	m_curServerPos = 1;
	m_orgRes = null;
	setConnect(cb);
    }

    //-------------------------------------------------------------------- reset
    // reset to beginning of result set
    public void reset()
    {
	// The first returned rows are reused instead of being fetched again; a later setRowPos past
	// them fetches from the server again.
	m_curRes = m_orgRes;
	m_curPos = 0;
	m_curRow = null;
	m_listBase = 1;
	m_curServerPos = 1;
    }
    
    //-------------------------------------------------------- setResultInfo
    // set the result info from the response of a search, normally called
    // from altDataIndex.xmitResponse.
    public void setResultInfo(altTransact t, String engineId)
    {
	m_engineId = engineId;
	altParmHashtable parm = (altParmHashtable) t.m_parm;
        m_listId = parm.getValue("listid");
        // A missing or non-numeric rowsize or totalrecs throws NumberFormatException.
        m_rowSize = Integer.parseInt(parm.getValue("rowsize"));
        m_totalRecs = Integer.parseInt(parm.getValue("totalrecs"));
	m_curRes = (altParmResult) t.m_data;
	m_orgRes = m_curRes;
	m_curPos = 0;
	m_warnings = parm.getValue("warnings");
	}

    //--------------------------------------------------------- xmitResponse
    // the response is normally a rowset result, but when an error occurs,
    // we get an error.  Responses with return code 1 are ignored.
    public int xmitResponse(altTransact t)
    {
	// Return code 1 sets no error and changes no rows, but is still passed back to the caller.
	if (t.m_rCode != 1) {
	    if (t.m_rCode != 0) {
		setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
	    } else {
		if (m_op == 1) {		// close?
		} else if (m_op == 2)
		    m_curRes = (altParmResult) t.m_data;
	    }
	}
	return t.m_rCode;
    }


    //-------------------------------------------------------- close
    // close the result
    public void close()
    {
	// close the server list, if there is one.
	if (!m_listId.equals("")) {
	    m_op = 1;
	    altTransact t = newTransact(202, "DATA");
	    altParmHashtable parm = createParm(t, m_engineId, 0);
	    parm.setValue("listid", m_listId);
	    xmit(t);
	    // The list id is cleared even when the close request fails, so close is never sent twice
	    // for one list.
	    m_listId = "";
	}
    }

    
    //-------------------------------------------------------- getColCount
    /**
     * Get the number of columns in the result.
     *
     * @return the number of entries in the column list
     */
    public int getColCount()
    {
	// This needs a result from setResultInfo first; before that m_orgRes is null.
	return m_orgRes.getColumnList().count();
    }

    //-------------------------------------------------------- getColLabel
    /**
     * Get the column header for the column at the specified position.  The
     * column header labels are the names of the fields.  For example, if
     * column 0 is field Name, then calling getColLabel(0) would return the
     * String "Name".<p>
     * 
     * @return The column label for the column at the specified position.
     */
    public String getColLabel(int pos)
    {
	altParmVector colList = m_orgRes.getColumnList();
	if ((pos >= 0) && (pos < colList.count())) {
	    return colList.get(pos);
	} else {
	    return "";
	}
    }


    //-------------------------------------------------------- setRowPos
    /**
     * Set the row position in the current result set.  If there is a
     * server list and the desired row is past the last row locally stored,
     * then this method will retrieve the next rows from the server.
     *
     * @return true if the desired row was retrieved, otherwise, return false
     */
    public boolean setRowPos(int rowPos)
    {
	boolean retval = false;
	// With no server list, positions outside 1..count fail but still move m_curPos.
	if (m_listId.equals("")) {	// local list only?
	    m_curPos = rowPos;
	    if ((rowPos >= 1) && (rowPos <= m_curRes.count())) {
		retval = true;
		m_curRow = m_curRes.get(m_curPos - 1);
	    }
	} else if (rowPos >= m_listBase + m_curRes.count()) {
	    // server side fetch result rows from the queue 
	    m_op = 2;
	    altTransact t = newTransact(201, "DATA");
	    altParmHashtable parm = createParm(t, m_engineId, 0);
	    parm.setValue("listid", m_listId);
	    // The server start is 0-based, so start = m_curServerPos - 1, moved ahead by any rows skipped.
	    int skip = rowPos - (m_listBase + m_curRes.count());
	    parm.setValue("start", Integer.toString(m_curServerPos - 1 + skip));
	    parm.setValue("count", Integer.toString(m_maxCount));
	    if (xmit(t) == 0) {
		m_curServerPos += skip + m_maxCount;
		// The new page is mapped so that element 0 is rowPos, even when rowPos jumped ahead of
		// m_curServerPos.
		m_listBase = rowPos;
		m_curPos = rowPos;
		m_curRow = m_curRes.get(0);
		// An empty page means there are no more rows, so the call fails.
		if (m_curRow == null)	// no rows left
		    retval = false;
		else
		    retval = true;
	    }
	} else if (rowPos < m_listBase && m_listBase > 1) {
	    // A row before the current page: start again from the first rows and move forward.
	    reset();
	    retval = setRowPos(rowPos);
	} else {	// get row(s) from current local set
	    m_curPos = rowPos;
	    // This branch also handles rowPos below 1, which gives a negative index into m_curRes.
	    m_curRow = m_curRes.get(m_curPos - m_listBase);
	    retval = true;
	}
	return retval;
    }

    //-------------------------------------------------------- nextRow
    /**
     * Advance to the next row in the result set.
     *
     * @return true if there are more rows in the result set.
     */
    public boolean nextRow()
    {
	// m_curPos starts at 0, so the first nextRow moves to row 1.
	++m_curPos;
	boolean retval = setRowPos(m_curPos);
	return retval;
    }


    //-------------------------------------------------------- getElementId
    /**
     * Get the element id of row the current pos is on
     *
     * @return the element id of the current row (cursor), or "" if there
     * is no current row
     */
    public String getElementId()
    {
	// Columns 0 and 1 of each row hold the element id and severity class; user columns begin at 2.
	if (m_curRow != null)
	    return m_curRow.get(0);
	else
	    return "";
    }

    //-------------------------------------------------------- getSClass
    /**
     * Get the severity class of row the current pos is on
     *
     * @return the sclass of the current row (cursor), or "" if there is
     * no current row
     */
    public String getSClass()
    {
	if (m_curRow != null)
	    return m_curRow.get(1);
	else
	    return "";
    }


    //-------------------------------------------------------- getColValue
    /**
     * Get the column values (not headers) for the column at the specified
     * position.  The column values are those passed by the data server.
     * 
     * @param pos the position of the column of desired.
     * @return The column values which match the current column headers.
     */
    public String getColValue(int pos)
    {
	return getColValue(pos, true);
    }

    /**
     * Get the column values (not headers) for the column at the specified
     * position.  The column values are those passed by the data server.<p>
     * 
     * @param trimSpace
     *		currently unused; the value is returned unchanged
     * @param pos the position of the column of desired.
     * @return The column values which match the current column headers.
     */
    public String getColValue(int pos, boolean trimSpace)
    {
	if (m_curRow != null)
	    return m_curRow.get(pos + 2);
	else
	    return "";
    }

    //-------------------------------------------------------- getWarnings
    /**
     * Get warnings, if any.
     * 
     * @return the warnings
     */
    public String getWarnings()
    {
	return m_warnings;
    }


    //---------------------------------------------------------------- getField
    public String getField(String refName)
    {
	return "";
    }
    
}
