/*
 * Holds one field definition of an index as five string properties, all starting as empty strings,
 * and publishes them by upper-case name through getField. The field collection fills these
 * properties directly from response rows. The response handler here only records the error details
 * when a reply carries a nonzero code, and returns that code.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

public class altAdmIndexField extends altApiBase
{
	// operational information
	private int m_op;

	// public properties
	public String m_indexId;
	public String m_userColumn;
	public String m_descr;
	public String m_fieldTypeId;
	public String m_userSClass;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmIndexField(altConnectBase connect)
	{
		m_indexId = "";
		m_userColumn = "";
		m_descr = "";
		m_fieldTypeId = "";
		m_userSClass = "";
		setConnect(connect);
	}

	////////////////////////////////////////////////////////////////////////////
	// response handler
	public int xmitResponse(altTransact t)
	{
		// check for errors
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else if (m_op == 1)    // initialize
		{
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// publish fields
	public String getField(String name)
	{
		// name must be non-null because equals is called on it; a name matching none of the five
		// keys yields an empty string.
		if (name.equals("INDEXID")) return(m_indexId);
		if (name.equals("USERCOLUMN")) return(m_userColumn);
		if (name.equals("DESCR")) return(m_descr);
		if (name.equals("FIELDTYPEID")) return(m_fieldTypeId);
		if (name.equals("USERSCLASS")) return(m_userSClass);
		return("");
	}
}
