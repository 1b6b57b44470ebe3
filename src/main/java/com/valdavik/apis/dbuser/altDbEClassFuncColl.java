/*
 * Loads the list of functions for an event class and holds them as altDbEClassFunc objects.
 * retrieveFunctions sets m_op to 2 and sends the eid, and xmitResponse uses that m_op to rebuild
 * m_funcs from the reply rows. getCollCount and getCollObject then expose the list by index.
 */
package com.valdavik.apis.dbuser;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altDbEClassFuncColl extends altApiBase {
	private Vector m_funcs;
	private int m_op;
	private altWebMsg m_wMsg = null;

public altDbEClassFuncColl(altConnectBase conn, altWebMsg wMsg) {
	super();
	m_funcs = new Vector();
	setConnect( conn);
	m_wMsg = wMsg;
	}

public int retrieveFunctions( String eid) {
	m_op = 2;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,eid,3551);
	pi.setValue("eid",eid);
	return xmit(t);
	}

@Override
public int xmitResponse(altTransact t){
	if ( t.m_rCode != 0)
		setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
	else if ( m_op == 1) {
		}
	else if ( m_op == 2) {
		// The list is cleared only on a zero reply code, so a failed retrieve keeps the functions
		// from the previous call.
		altParmResult pr = (altParmResult) t.m_data;
		
		// remove the functions
		m_funcs.clear();
		// load the new functions
		for ( int i = 0; i < pr.count(); i++) {
			altParmVector pv = pr.get(i);		
			// Each child gets this object's connection and message source. Reply columns 2 to 5
			// fill the name, the two auth flags and the event class id.
			altDbEClassFunc f = new altDbEClassFunc( getConnect(),m_wMsg);			
			f.m_funcName = pv.get(2);		// function name
			f.m_instAuthRequired = pv.get(3);
			f.m_eClassAuthRequired = pv.get(4);	
			f.m_eClassId = pv.get(5);			
			m_funcs.addElement(f);			
			}	
		}		
	return t.m_rCode;
	}

@Override
public int getCollCount() { return m_funcs.size();}
	
@Override
public altApiBase getCollObject( int index) {
	if ( index < 0 || index >= m_funcs.size())	return null;
	return (altApiBase) m_funcs.elementAt(index);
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
