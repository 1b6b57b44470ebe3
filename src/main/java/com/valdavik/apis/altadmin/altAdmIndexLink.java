/*
 * Holds one link of an index as five string properties, all starting as empty strings, and
 * publishes them by upper-case name through getField. The link collection fills the properties
 * from response rows; the response handler here only records the error details when the reply code
 * is nonzero.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

public class altAdmIndexLink extends altApiBase
{
	// operational information
	private int m_op;

	// public properties
	public String m_indexId;
	public String m_srcFieldList;
	public String m_dstFieldList;
	public String m_linkType;
	public String m_linkIndexId;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmIndexLink(altConnectBase connect)
	{
		m_indexId = "";
		m_srcFieldList = "";
		m_dstFieldList = "";
		m_linkType = "";
		m_linkIndexId = "";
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
		// Some keys differ from the property names: SRCFIELDS and DSTFIELDS return the source and
		// destination field lists. An unknown key yields an empty string, and a null name throws.
		if (name.equals("INDEXID")) return(m_indexId);
		if (name.equals("SRCFIELDS")) return(m_srcFieldList);
		if (name.equals("DSTFIELDS")) return(m_dstFieldList);
		if (name.equals("LINKTYPE")) return(m_linkType);
		if (name.equals("LINKINDEXID")) return(m_linkIndexId);
		return("");
	}
}
