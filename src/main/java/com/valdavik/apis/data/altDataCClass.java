package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

// This object is intended to represent the object equivalent of a data
// content class.  Returned as a collection object.
// 
//------------------------------------------------------------------------------
public class altDataCClass extends altApiBase {
	
	/**
	 * Never set in this class, so the empty branch in xmitResponse is never taken and a reply only
	 * reports its return code.
	 */
	private int		m_op;
	
	// The following member variables contain the information relative to
	// specific object.  The member variables are referenced by their field
	// symbolic names.
	//-------------------------------------------------------------------------
	 public String		m_contentClassId   = ""; 
	 public String		m_descr			   = "";
	 public String		m_userSClass   	   = "";
	
	
	// Constructor for constructing the object an explicit object.
	//-------------------------------------------------------------------------
	public altDataCClass(altConnectBase connection) {
		setConnect(connection);
		}
	
	// This is a callback to allow transaction specific post processing.
	//-------------------------------------------------------------------------
	public int xmitResponse(altTransact t) {
		// Nothing from a successful reply is stored here; fields are filled by altDataCClassColl.
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else {
			if (m_op == 1) {
				}
			}
		
		return t.m_rCode;
		}
	
	// Returns the stored value of a fully defined field name.
	//-------------------------------------------------------------------------
	public String getField(String fieldName) {
		String var;
		// Names are matched exactly and case sensitively; any other name, null values aside,
		// returns an empty string rather than null.
		if (fieldName.equals("CONTENTCLASSID"))
			var = m_contentClassId;
		else if (fieldName.equals("DESCR"))
			var = m_descr;
		else if (fieldName.equals("USERSCLASS"))
			var = m_userSClass;
		else
			var = "";
		return var;
		}
	}
