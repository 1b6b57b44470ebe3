/*
 * Holds one parameter of an event class function as public fields that the caller fills in, as
 * altDbEClassFunc does when it unpacks a parameter list. xmitResponse records the error text and
 * reasons on a nonzero reply code and returns that code.
 */
package com.valdavik.apis.dbuser;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altDbEClassFuncParm extends altApiBase {
	private int m_op;
	private altWebMsg m_wMsg = null;
	
	public String m_eClassId = "";		
	public String m_funcName = "";	
	public String m_parm = "";	
	public String m_descr = "";
	public int m_maxLength = 0;	
	public int m_type = 0;
	
public altDbEClassFuncParm(altConnectBase conn, altWebMsg wMsg) {
	super();
	setConnect( conn);
	m_wMsg = wMsg;
	}

@Override
public int xmitResponse(altTransact t){	
	if ( t.m_rCode != 0)
		setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);

	else if ( m_op == 1) {
		}	
		
	return t.m_rCode;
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
