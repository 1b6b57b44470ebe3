/*
 * Holds one authentication manager's descriptive fields and loads its property list from the
 * server. retrieveProperties sends the info command for m_id. xmitResponse stores each reply row
 * as a name in m_props and a value in m_propVals at the same index. The getField overloads read
 * these back by key and index.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmAuthMngr extends altApiBase
{
	private int m_op;

	/**
	 *  Authentication manager properties
	 */
	public String m_id;                 // Authentication manager identifer
	public String m_descr;              // Description of authentication manager
	public String m_details;            // Extra details
	public String m_adminModule;
	/**
	 * m_props and m_propVals are parallel lists: the name at index i pairs with the value at index
	 * i.
	 */
	public Vector m_props = new Vector();
	public Vector m_propVals = new Vector();
	public String m_authMngrClassId;
	public String m_icon;

	public altAdmAuthMngr(altConnectBase connect)
	{
	    setConnect(connect);
    }

	// ----------------------------
	// retrieveProperties
	// ----------------------------
	public int retrieveProperties(String uid)
	{
		m_op = 1;
		// Clearing first makes each call replace the previous properties rather than append to
		// them.
		m_props.clear();
		m_propVals.clear();
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1000);
		parms.setValue("id",        m_id);
		// Request 1000 carries the info command, and m_id is the only key sent, so it must be set
		// beforehand.
		parms.setValue("authcmd",   "info");

		return xmit(xact);
	}

	// ------------------------------
	// Functions extended from the base class
	// ------------------------------
	public int xmitResponse(altTransact xact)
	{
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg, xact.m_reason1, xact.m_reason2);
		else if (m_op == 1)
		{
			altParmResult result = (altParmResult) xact.m_data;
			for (int i = 0; i < result.count(); i++)
			{
				altParmVector attr = result.get(i);
				m_props.addElement(attr.get(0));
				m_propVals.addElement(attr.get(1));
			}
		}
		return xact.m_rCode;
	}

	// Get the indicated field
	public String getField(String field)
	{
		// Fields without initializers stay null until assigned, so these keys can return null; any
		// other key returns an empty string.
		if (field.equals("ID"))
			return m_id;
		else if (field.equals("DESCR"))
			return m_descr;
		else if (field.equals("DETAILS"))
			return m_details;
		else if (field.equals("ADMINMODULE"))
			return m_adminModule;
		else return "";
	}

	// Get the number of values for the indicated field
	public int getFieldCount(String field)
	{
		// Both keys report the size of m_props, which matches m_propVals because each reply row
		// adds to both lists together.
		if (field.equals("PROP") || field.equals("PROPVALUE"))
			return m_props.size();
		else
			return 0;
	}

	// Get the indicated field
	public String getField(String field, int index)
	{
		if (field.equals("PROP"))
		{
			// An out-of-range index returns the text "Index out of bounds" instead of throwing.
			if (index >= 0 && index < m_props.size())
				return (String)m_props.elementAt(index);
			else return "Index out of bounds";
		}
		else if (field.equals("PROPVALUE"))
		{
			if (index >= 0 && index < m_propVals.size())
				return (String)m_propVals.elementAt(index);
			else return "Index out of bounds";
		}
		else return "";
	}
}
