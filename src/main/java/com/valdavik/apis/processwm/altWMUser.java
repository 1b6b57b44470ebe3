/*
 * Holds one user's id and description and returns either one by field name.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

public class altWMUser extends altApiBase
{
	public String m_id = "";
	public String m_descr = "";
	
	public altWMUser(altConnectBase cb)
	{
		super();
		setConnect(cb);
	}

	/**
	 * Matching is case-sensitive, and any other name returns an empty string.
	 */
	public String getField(String fld)
	{
		if (fld.equals("ID"))
			return m_id;
		else if (fld.equals("DESCR"))
			return m_descr;

		return "";
	}
	
}
