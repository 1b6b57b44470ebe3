/*
 * Splits a process instance id of the form def:rev:unique into its three parts. For example,
 * "P1:3:a:b" gives P1, 3 and a:b, since only the first two colons split.
 */
package com.valdavik.apis.processwm;

public class altWMUtil
{
	public String m_procDefId = "";
	public String m_revision = "";
	public String m_uniqueId = "";

	public void parseProcInstId(String procInstId)
	{
		int pos = procInstId.indexOf(":");
		// With no colon nothing changes. With only one colon, just m_procDefId is set and the
		// other fields keep their previous values.
		if (pos >= 0)
		{
			m_procDefId = procInstId.substring(0,pos);
			String sTmp = procInstId.substring(pos + 1);
			pos = sTmp.indexOf(":");
			if (pos >= 0)
			{
				m_revision = sTmp.substring(0,pos);
				m_uniqueId = sTmp.substring(pos + 1);
			}			
		}
		
	}
	
}
