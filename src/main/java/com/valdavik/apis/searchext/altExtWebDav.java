/*
 * Client calls that pass WebDAV-style requests through a gateway. webdav forwards any method,
 * headers and body, and propFind asks for the properties of one element. Each call records the
 * gateway id and method that getField reports. xmitResponse branches on the m_op set by the last
 * call and keeps the reply in m_data.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.util.Enumeration;
import java.util.Hashtable;

public class altExtWebDav extends altApiBase {
    private int m_op;

    public String m_engineId = "";
    public String m_method = "OPTIONS";

    public altParmBase m_data = null;

    public altExtWebDav( altConnectBase c ) {
	setConnect( c );
    }

    public int webdav(String eid, String method, String inData, Hashtable headerh) {
	
	m_op = 1;
	m_engineId = eid;
	m_method = method;
	
	altTransact t = newTransact(200,"DATA");
	altParmHashtable ht = createParm(t,m_engineId,1932);
	ht.setValue("method", method);
	if (headerh != null) {
	    Enumeration enu = headerh.keys();
	    while (enu.hasMoreElements()) {
		String key = (String)enu.nextElement();
		String val = (String)headerh.get(key);
		// Header names are lowercased, so names that differ only in case collapse into one entry.
		ht.setValue(key.toLowerCase(), val);
	    }
	}
	// A null or blank body is not attached to the transaction.
	if (inData != null && inData.trim().length() > 0 ) {
	    altParmNameValue nv = new altParmNameValue();
	    nv.m_value=inData;
	    t.m_data = nv;
	}

	return xmit(t);
    }
	
    public int propFind(String eid) {
	
	m_op = 2;
	// The gateway id is the part before "::", so "gw1::doc42" gives "gw1"; without "::" the
	// earlier m_engineId is reused.
	int eidIdx = eid.indexOf("::");
	if (eidIdx >= 0) {
	    m_engineId = eid.substring(0, eidIdx);
	}
	m_method = "PROPFIND";
	altTransact t = newTransact(200,"DATA");
	altParmHashtable ht = createParm(t,m_engineId,1323);
	ht.setValue("eid",eid);
	ht.setValue("islist","0");
		
	return xmit(t);
    }
	
    public int xmitResponse(altTransact t)
    {
	if ( t.m_rCode != 0 )
	    setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
	else if ( m_op == 1) {
	    // GET replies are read from the parameter block and all other methods from the data block,
	    // matched without regard to case.
	    if ( m_method.equalsIgnoreCase("GET") ) {
		m_data= t.m_parm;
	    }
	    else {
		m_data = t.m_data;
	    }
	} else if ( m_op == 2) {
	    m_data = t.m_data;
	}
	return t.m_rCode;
    }
	
    /**
     * Only GATEWAYID and METHOD are recognised, and any other key gives an empty string.
     */
    public String getField(String key) {
	if ( key.equals("GATEWAYID") ) {
	    return m_engineId;
	}
	else if ( key.equals("METHOD") ) {
	    return m_method;
	} else {
	    return "";
	}
    }
}
