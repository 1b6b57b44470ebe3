/*
 * Edits one full-text index and its attributes through requests built with newTransact and
 * createParm and sent with xmit. Each request method first sets m_op, and xmitResponse uses it to
 * decide how to unpack the reply: 1 keeps nothing, 2 fills the index fields, 3 reloads m_attrs and
 * 4 reloads m_attrNames. Every method except retrieveFulltextIndex stores its succmsg argument in
 * m_engineId and passes it to createParm. getField, copy and paste move the scalar fields between
 * callers and instances, while the attribute lists stay with the object that loaded them.
 */
package com.valdavik.apis.fulltext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdminFulltextIndex extends altApiBase {
	private int m_op;
	private altWebMsg m_wMsg = null;
	public String m_engineId = "";
	public String m_indexId = "";
	public String m_descr = "";
	public String m_userSClass = "";
	public String m_adminSClass = "";
	public int m_nStatus = 0;
	public String m_dir = ""		;	
	public Vector m_attrs = new Vector();
	public Vector m_attrNames = new Vector();
	

public altAdminFulltextIndex(altConnectBase conn, altWebMsg wMsg) {
	super();
	setConnect(conn);
	m_wMsg = wMsg;
	}
	
	
// retrieve an index
public int retrieveFulltextIndex( String indexId) {		
	m_op = 2;
	altTransact t = newTransact(200,"DATA");
	createParm(t,indexId,2520);
	return xmit(t);
	}
	
// create index
public int create( String succmsg) {
	// Validation returns 3 without sending anything when the index id or description is null or
	// only whitespace, and the last error says which field failed.
	m_engineId = succmsg;
	m_op = 1;
	if ( m_indexId == null) {
		setLastError(webMsg("fulltext.edit","Invalid Index Id"));
		return 3;
		}
	if ( m_indexId.trim().length() == 0) {
		setLastError(webMsg("fulltext.edit","Invalid Index Id"));
		return 3;
		}
	if ( m_descr == null) {
		setLastError(webMsg("fulltext.edit","Invalid Description"));
		return 3;
		}
	if ( m_descr.trim().length() == 0) {
		setLastError(webMsg("fulltext.edit","Invalid Description"));		
		return 3;
		}		
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2521);
	pi.setValue("indexid",m_indexId);
	pi.setValue("descr",m_descr);
	pi.setValue("usersclass",m_userSClass);
	pi.setValue("adminsclass",m_adminSClass);
	pi.setValue("dir",m_dir);
	pi.setValue("status",Integer.toString(m_nStatus));
	return xmit(t);
	}

// update index
public int update( String succmsg) {
	m_engineId = succmsg;
	m_op = 1;
	if ( m_indexId == null) {
		setLastError(webMsg("ext.edit","Invalid Index Id"));
		return 3;
		}
	if ( m_indexId.trim().length() == 0) {
		setLastError(webMsg("ext.edit","Invalid Index Id"));
		return 3;
		}
	if ( m_descr == null) {
		setLastError(webMsg("ext.edit","Invalid Description"));
		return 3;
		}
	if ( m_descr.trim().length() == 0) {
		setLastError(webMsg("ext.edit","Invalid Description"));		
		return 3;
		}			
	// A null or whitespace-only directory is sent as an empty string, for example "  " becomes "",
	// whereas create sends m_dir as it stands.
	if ( m_dir == null)
	  m_dir = "";
	else if ( m_dir.trim().length() == 0)
	  m_dir = "";	 
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2522);
	pi.setValue("indexid",m_indexId);
	pi.setValue("descr",m_descr);
	pi.setValue("usersclass",m_userSClass);
	pi.setValue("adminsclass",m_adminSClass);
	pi.setValue("dir",m_dir);	
	pi.setValue("status",Integer.toString(m_nStatus));
	return xmit(t);
	}
	
// delete index
public int delete( String succmsg) {
	m_engineId = succmsg;
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2523);
	pi.setValue("indexid",m_indexId);	
	return xmit(t);
	}

public int enableIndex( String succmsg) {
	m_engineId = succmsg;
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2524);
	pi.setValue("indexid",m_indexId);		
	// The current status is sent, and only a zero return flips the local copy: 0 becomes 1, and 1
	// or any other value becomes 0.
	pi.setValue("status",Integer.toString(m_nStatus));
	int rc = xmit(t);
	if ( rc == 0) {
		// toggle status so it matches what the new status will become
		if ( m_nStatus == 0)
			m_nStatus = 1;
		else
			m_nStatus = 0;
		}		
	return rc;
	}
	
public int retrieveAttrs( String succmsg) {
	m_engineId = succmsg;
	m_op = 3;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2525);
	pi.setValue("indexid",m_indexId);		
	return xmit(t);
	}	


public int retrieveIndexAttrNames( String succmsg) {
	m_engineId = succmsg;
	m_op = 4;
	altTransact t = newTransact(200,"DATA");
	createParm(t,succmsg,2526);
	return xmit(t);
	}	

public int addAttr( String succmsg, String attrName, String attrVal) {
	m_engineId = succmsg;
	if ( attrName == null) {
		setLastError(webMsg("ext.editattrs","Invalid Attribute Name"));
		return 3;
		}
	if ( attrName.trim().length() == 0) {
		setLastError(webMsg("ext.editattrs","Invalid Attribute Name"));
		return 3;
		}
	m_op = 1;
	// A null value is sent as an empty attribute value; the name check above runs first, so a
	// blank name returns 3 before m_op changes.
	if ( attrVal == null ) attrVal = "";
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2527);
	pi.setValue("indexid",m_indexId);
	pi.setValue("attrname",attrName);
	pi.setValue("attrvalue",attrVal);
	int rc = xmit(t);
	// On success the attribute list is reloaded with retrieveAttrs, which switches m_op to 3, and
	// the caller gets the reload's return code.
	if ( rc == 0)
		rc = retrieveAttrs(succmsg);
	return rc;
	}
	
public int deleteAttr( String succmsg, String attrName) {
	m_engineId = succmsg;
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable pi = createParm(t,succmsg,2528);
	pi.setValue("indexid",m_indexId);
	pi.setValue("attrname",attrName);
	int rc = xmit(t);
	// As in addAttr, a successful delete is followed by a reload of m_attrs, and the reload's code
	// is returned.
	if ( rc == 0)
		rc = retrieveAttrs(succmsg);
	return rc;
	}
	

@Override
public int xmitResponse(altTransact t){
	if ( t.m_rCode != 0)
		setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
	else if ( m_op == 1) {}
	else if ( m_op == 2) {
		altParmResult pr = (altParmResult) t.m_data;
		// Only the first reply row is read; an empty id in column 2 leaves every field unchanged,
		// and a non-numeric status in column 7 makes parseInt throw NumberFormatException.
		altParmVector pv = pr.get(0);
		// format is -> 2 - indexid, 3 - descr, 4 - userclass, 5 - adminclass, 6 - dir, 7 - status
		String sid = pv.get(2);				
		if ( !"".equals(sid)) {	
			m_indexId = sid;
			m_descr = pv.get(3);
			m_userSClass = pv.get(4);
			m_adminSClass = pv.get(5);	
			m_dir = pv.get(6);			
			m_nStatus = Integer.parseInt(pv.get(7));			
			}
		}
	else if ( m_op == 3) {	
		// Each reply row is stored whole; getAttrName and getAttrValue later read columns 3 and 4
		// of these rows.
		m_attrs.clear();	
		altParmResult pr = (altParmResult) t.m_data;		
		for ( int i = 0; i < pr.count(); i++) {
			altParmVector pv = pr.get(i);
			m_attrs.addElement(pv);
			}
		}
	else if ( m_op == 4) {
		m_attrNames.clear();	
		altParmResult pr = (altParmResult) t.m_data;		
		for ( int i = 0; i < pr.count(); i++) {
			altParmVector pv = pr.get(i);
			m_attrNames.addElement(pv);
			}
		}				
	return t.m_rCode;
	}


@Override
public String getField(String fname) {
	// fname must not be null; an unknown name yields an empty string, and STATUS is returned as
	// decimal text.
	if ( fname.equals("INDEXID")) return m_indexId;
	if ( fname.equals("DESCR")) return m_descr;
	if ( fname.equals("USERSCLASS")) return m_userSClass;
	if ( fname.equals("ADMINSCLASS")) return m_adminSClass;
	if ( fname.equals("DIR")) return m_dir;
	if ( fname.equals("STATUS")) return Integer.toString(m_nStatus);
	return "";	
	}

/**
 *
 * Access Web Message File Method
 */
private String webMsg( String key, String dflt) {
	// Without a message source the built-in default text is used.
	if ( m_wMsg != null) return m_wMsg.getMsg(key,dflt);
	return dflt;
	}
	
public altAdminFulltextIndex copy() {
	// The copy gets the same connection and message source but starts with empty attribute lists,
	// since only the scalar fields are carried over.
	altAdminFulltextIndex c = new altAdminFulltextIndex(getConnect(),m_wMsg);
	c.m_engineId = m_engineId;
	c.m_indexId = m_indexId;
	c.m_descr = m_descr;
	c.m_userSClass = m_userSClass;
	c.m_adminSClass = m_adminSClass;
	c.m_nStatus = m_nStatus;
	c.m_dir = m_dir;
	return c;
	}

public void paste(altAdminFulltextIndex db) {
	// Only the scalar fields are overwritten; this object's attribute lists are left as they were.
	m_engineId = db.m_engineId;
	m_indexId = db.m_indexId;
	m_descr = db.m_descr;
	m_userSClass = db.m_userSClass;
	m_adminSClass = db.m_adminSClass;
	m_nStatus = db.m_nStatus;
	m_dir = db.m_dir;
	}
	

public int getAttrCount() { return m_attrs.size();}	

public String getAttrName( int i) { 
	// An index outside 0 to getAttrCount minus one returns null rather than throwing.
	if ( i < 0 || i >= m_attrs.size())	return null;
	altParmVector pv = (altParmVector) m_attrs.elementAt(i);
	return pv.get(3);
	}


public String getAttrValue( int i) { 
	if ( i < 0 || i >= m_attrs.size())	return null;
	altParmVector pv = (altParmVector) m_attrs.elementAt(i);
	return pv.get(4);
	}			
}
