/*
 * Holds one attribute name and value pair and returns them through getField for the keys ATTR and
 * VALUE; any other key yields an empty string.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

public class altAdmAttr  extends altApiBase{

	private int m_op;

	// Attribute name and value
	public String m_attr = "";
	public String m_val  = "";
		
	public altAdmAttr(altConnectBase connect)
	{
		setConnect(connect);
	}

	// Get the indicated field
	public String getField(String field)
	{
		if (field.equals("ATTR"))
			return m_attr;
		else if (field.equals("VALUE"))
			return m_val;
		else return "";
	}
}
