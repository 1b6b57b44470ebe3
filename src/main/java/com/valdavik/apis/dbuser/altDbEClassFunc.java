package com.valdavik.apis.dbuser;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Client-side handle on one event-class function; execute runs it, retrieveParms loads its
 * parameter list into m_parms.
 */
public class altDbEClassFunc extends altApiBase {
	private int m_op;
	private altWebMsg m_wMsg = null;
	
	public String m_eClassId = "";				// event class that this function belongs to
	public String m_funcName = "";				// function name
	public String m_instAuthRequired = "";
	public String m_eClassAuthRequired = "";
	
	private Vector m_parms = new Vector();
	
public altDbEClassFunc(altConnectBase conn, altWebMsg wMsg) {
	super();
	setConnect( conn);
	m_wMsg = wMsg;
	}

// for a particular function, execute it with the given parameter names and values
public int execute( String eid, String progId, Vector pnames, Vector pvalues) {
	// m_op tells xmitResponse how to read the reply; 1 means nothing is kept from it.
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,eid,3553);
	pi.setValue("eid",eid);
	pi.setValue("func",progId);						// the category here is really the function name
	altParmList pl = new altParmList();
	// pnames and pvalues are paired by index, so pvalues must be at least as long as pnames or
	// elementAt throws.
	for ( int i = 0; i < pnames.size(); i++) {
		altParmNameValue p = new altParmNameValue();		
		p.m_name = (String) pnames.elementAt(i);
		p.m_value = (String) pvalues.elementAt(i);
		pl.add(p);
		}
	t.m_data = pl;
	return xmit(t);
	}
	
// for a particular function, retrieve the parameters
public int retrieveParms( String eid) {
	m_op = 2;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,eid,3552);
	pi.setValue("eid",eid);
	// Uses m_funcName, so it must be set (for example by altDbEClassFuncColl) before this call.
	pi.setValue("func",m_funcName);						// the category here is really the function name
	return xmit(t);
	}

@Override
public int xmitResponse(altTransact t){
	if ( t.m_rCode != 0)
		setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
	else if ( m_op == 1) {
		}
	else if ( m_op == 2) {
		// Each row holds the parameter name at column 2, description at 3, max length at 4 and
		// type at 5.
		altParmResult pr = (altParmResult) t.m_data;
		
		// remove the parms
		m_parms.clear();
		// load the new parms
		for ( int i = 0; i < pr.count(); i++) {
			altParmVector pv = pr.get(i);		
			altDbEClassFuncParm p = new altDbEClassFuncParm( getConnect(),m_wMsg);			
			p.m_eClassId = m_eClassId;
			p.m_funcName = m_funcName;
			p.m_parm = pv.get(2);
			p.m_descr = pv.get(3);
			int maxNumLen = 4;
			// Columns 4 and 5 must hold integers or parseInt throws NumberFormatException.
			p.m_maxLength = Integer.parseInt(pv.get(maxNumLen));
			int typeNumLen = 5;
			p.m_type = Integer.parseInt(pv.get(typeNumLen));
			m_parms.addElement(p);
						
			}
	
		}		
	return t.m_rCode;
	}

public int getParmCollCount() { return m_parms.size(); }

public altApiBase getParmCollObject(int index) {
	// Out-of-range index returns null rather than throwing.
	if ( index < 0 || index >= m_parms.size())	return null;
	return (altApiBase) m_parms.elementAt(index);
	}
/**
 *
 * Access Web Message File Method
 */
private String webMsg( String key, String dflt) {
	if ( m_wMsg != null) return m_wMsg.getMsg(key,dflt);
	return dflt;
	}
}
