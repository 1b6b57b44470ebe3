/*
 * Runs a full-text query and keeps its reply as m_result. query sets m_op to 1, stores succmsg as
 * m_engineId and sends the query text. On a zero reply code with a parameter table, xmitResponse
 * closes any earlier result and builds a new altDataResult with m_engineId and the limit from
 * setMaxRows.
 */
package com.valdavik.apis.fulltext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altFulltextSearch extends altApiBase {
	private int m_op;
	private String m_query;	
	
	public String m_engineId = "";
	/**
	 * Stays -1 unless setMaxRows is called.
	 */
	private int m_maxRows = -1;
	public altDataResult m_result = null;	

public altFulltextSearch(altConnectBase conn) {
	super();
	setConnect(conn);
	}

public void setMaxRows( int maxRows) { m_maxRows = maxRows; }


public int query( String succmsg, String query) {		
	m_op = 1;
	m_engineId = succmsg;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2501);	
	m_query = query;
	pi.setValue("query",m_query);
		
	return xmit(t);
	}
	

@Override
public int xmitResponse(altTransact t){
	if ( t.m_rCode != 0)
		setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
	else if ( m_op == 1) {
		altParmHashtable pi = (altParmHashtable) t.m_parm;
		if ( pi != null) {
			if ( m_result != null) m_result.close();	
			m_result = new altDataResult(this.getConnect());
			m_result.setResultInfo(t,m_engineId);
			m_result.m_maxRequested = m_maxRows;
			}
		}			
	return t.m_rCode;
	}
}
