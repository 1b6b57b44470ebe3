package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

// This object is intended to represent the object equivalent of an element
// class of an engine.  Returned as a collection object.
// 
//------------------------------------------------------------------------------
public class altDataEClass extends altApiBase {
	
	private int		m_op;
	
	// The following member variables contain the information relative to
	// specific object.  The member variables are referenced by their field
	// symbolic names.
	//-------------------------------------------------------------------------
	 public String		m_engine			   = "";
	 public String		m_eClassId   		   = ""; 
	 public String		m_descr			       = "";
	 /**
	  * Container flags are kept as strings, with "0" until a reply sets them.
	  */
	 public String		m_internalContainer    = "0";
	 public String		m_externalContainer    = "0";
	 public String		m_dynamicContainer     = "0";
	 public String		m_userSClass   	   = "";
	
	 /**
	  * m_attrs and m_attrVals are parallel: entry x of one pairs with entry x of the other, so
	  * both must always grow together.
	  */
	 public	 Vector		m_attrs	    = new Vector();
	 public	 Vector		m_attrVals  = new Vector();
	
	// Constructor for constructing the object an explicit object.
	//-------------------------------------------------------------------------
	public altDataEClass(altConnectBase connection) {
		setConnect(connection);
		}
	
	// Method for retrieving the ECLASS attribute names for that class.
	public int retrieveAttrs() {
		int				rp;
		altTransact		t;
		
		// Must be set before xmit so the callback reads the reply as attribute rows.
		m_op = 1;
		
		t = newTransact(200, "DATA");
		// The engine is the main parameter and the class id travels as the "eclassid" value; both
		// must be set first.
		createParm(t, m_engine, 1281)
			.setValue("eclassid", m_eClassId);
		rp = xmit(t);
		return rp;
		}
	
	public int retrieveAttrs(String eClassId, String engine) {
		// Stores the keys on this object, so later calls to the no-argument form reuse them.
		m_eClassId = eClassId;
		m_engine   = engine;
		return retrieveAttrs();
		}
	
	// This is a callback to allow transaction specific post processing.
	//-------------------------------------------------------------------------
	public int xmitResponse(altTransact t) {
		altParmResult		r;
		altParmVector		vIn;
		
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else {
			if (m_op == 1) {
				r = (altParmResult)t.m_data;
				
				// Each row appends one name and one value; repeated calls append again without
				// clearing, producing duplicates.
				for (int x=0; x < r.count(); x++) {
					vIn = r.get(x);
					
					m_attrs.addElement(vIn.get(2));
					m_attrVals.addElement(vIn.get(3));
					}
				
				}
			}
		
		return t.m_rCode;
		}
	
	// Accessor methods for the attribute names and values.
	//--------------------------------------------------------------------------------
	public int getAttrCount() {
		return m_attrs.size();
		}
	
	public String getAttr(int x) {
		String value = "";
		// Out-of-range indexes give an empty string, not null or an exception.
		if (m_attrs.size() > x && x >= 0)
			value = (String)m_attrs.elementAt(x);
		return value;
		}
	
	public String getAttrValue(int x) {
		String value = "";
		if (m_attrVals.size() > x && x >= 0)
			value = (String)m_attrVals.elementAt(x);
		return value;
		}
	
	public String findAttrValue(String attr) {
		String value = "";
		
		for (int x=0; x < m_attrs.size(); x++) {
			// Names match case-insensitively and the first match wins; an unknown name yields an
			// empty string.
			if (((String)m_attrs.elementAt(x)).equalsIgnoreCase(attr)) {
				value = (String)m_attrVals.elementAt(x);
				break;
				}
			}
		
		return value;
		}
	
	// Returns the stored value of a fully defined field name.
	//-------------------------------------------------------------------------
	public String getField(String fieldName) {
		String var;
		// Exact, case-sensitive field names; any other name returns an empty string.
		if (fieldName.equals("ECLASSID"))
			var = m_eClassId;
		else if (fieldName.equals("DESCR"))
			var = m_descr;
		else if (fieldName.equals("ICONTAINER"))
			var = m_internalContainer;
		else if (fieldName.equals("ECONTAINER"))
			var = m_externalContainer;
		else if (fieldName.equals("DCONTAINER"))
			var = m_dynamicContainer;
		else if (fieldName.equals("USERSCLASS"))
			var = m_userSClass;
		else
			var = "";
		return var;
		}
	}
