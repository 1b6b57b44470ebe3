/*
 * Fetches all content classes with the 1250 request and builds one altAdmCClass per reply row in
 * m_classes, each sharing this collection's connection and message source. The result is read
 * through findCClass by id, or through getCollCount and getCollObject by index.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmCClassColl extends altApiBase 
{
	private int				m_op;
	private altWebMsg 		m_wMsg = null;
	public Vector			m_classes = new Vector();
	
	public altAdmCClassColl(altConnectBase conn, boolean saveOrg, altWebMsg wMsg)
	{
		super();
		setConnect(conn);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}
	
	public int retrieveClasses(String tag)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		createParm(t, tag, 1250);
		return xmit(t);
	}
	
	public int xmitResponse(altTransact t)
	{
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else 
		{
			if (m_op == 1)
			{
				altParmResult result = (altParmResult) t.m_data;		
				if (result != null)
				{
					for (int i = 0; i < result.count(); i++)
					{
						altParmVector d = result.get(i);
						altAdmCClass e = new altAdmCClass(getConnect(), m_wMsg);
						// Columns 0 and 1 are skipped, and columns 2 to 5 give id, description,
						// user class and admin class. Rows are appended to what m_classes already
						// holds.
						e.m_contentClassId = d.get(2);
						e.m_descr = d.get(3);
						e.m_userSClass = d.get(4);
						e.m_adminSClass = d.get(5);
						m_classes.addElement(e);
					}					
				}
			}
		}
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		return t.m_rCode;
	}
	
	/**
	 * Returns the first entry whose id equals contentClassId, or null when none match; c is reset
	 * on each pass, so a miss ends as null.
	 */
	public altAdmCClass findCClass(String contentClassId)
	{
		altAdmCClass c = null;
		for (int i = 0; i < m_classes.size(); i++)
		{
			c = (altAdmCClass) m_classes.elementAt(i);
			if (c.m_contentClassId.equals(contentClassId))
				break;
			c = null; 
		}
		return c;
	}

	public int getCollCount()
	{
		return m_classes.size();
	}
	
	public altApiBase getCollObject(int index)
	{
		if ((index < 0) || (index >= m_classes.size()))
			return null;
		return (altApiBase) m_classes.elementAt(index);
	}
}
