/*
 * Adds an entry by eid to a full-text index, removes one, or runs a query, each by setting m_op
 * and sending a request with xmit. xmitResponse acts only on a successful query reply, where it
 * replaces m_result with a new altDataResult tied to m_engineId and the row limit from setMaxRows.
 */
package com.valdavik.apis.fulltext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altFulltextIndex extends altApiBase {
	private int m_op;
	private String m_eid;
	private String m_query;	
	
	public String m_engineId = "";
	/**
	 * Stays -1 until setMaxRows is called, and is copied into each new result's m_maxRequested.
	 */
	private int m_maxRows = -1;
	public altDataResult m_result = null;	

public altFulltextIndex(altConnectBase conn) {
	super();
	setConnect(conn);
	}

public void setMaxRows( int maxRows) { m_maxRows = maxRows; }

public int add( String succmsg, String eid) {		
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2502);	
	m_eid = eid;
	pi.setValue("eid",m_eid);
		
	return xmit(t);
	}
	

public int remove( String succmsg, String eid) {		
	m_op = 2;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2503);	
	m_eid = eid;
	pi.setValue("eid",this.m_eid);
		
	return xmit(t);
	}

public int query( String succmsg, String query) {		
	m_op = 3;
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
		}
	else if ( m_op == 2) {
		altParmHashtable pi = (altParmHashtable) t.m_parm;	
		}
		
	else if ( m_op == 3) {
		altParmHashtable pi = (altParmHashtable) t.m_parm;
		if ( pi != null) {
			// The previous result is closed before being replaced, so a reader still holding it
			// must stop using it; a reply with no parameter table leaves the old result in place.
			if ( m_result != null) m_result.close();	
			if ( t.m_rCode == 0) {
				m_result = new altDataResult(this.getConnect());
				m_result.setResultInfo(t,m_engineId);
				m_result.m_maxRequested = m_maxRows;
				}
			}
		}
			
	return t.m_rCode;
	}	
}
