/*
 * Holds one content class and sends its create, update, delete and state add/remove requests as
 * 200 transacts, each with its own operation number and the class id. create and update check the
 * id and description locally first. When either is null or blank they return 3 with a message from
 * webMsg and send nothing. xmitResponse only records the server's error text on a non-zero return
 * code, and no reply data is read back into the fields.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmCClass extends altApiBase 
{
	private int				m_op;
	private altWebMsg 		m_wMsg = null;
	
	public String			m_contentClassId = "";
	public String			m_descr = "";
	public String			m_userSClass = "";
	public String			m_adminSClass = "";

	
	public altAdmCClass(altConnectBase conn, altWebMsg wMsg)
	{
		super();
		setConnect(conn);
		m_wMsg = wMsg;
	}
	
	public int create(String tag)
	{
		// Null is tested before trim to avoid a NullPointerException, and a value of spaces only,
		// such as "  ", trims to length 0 and is rejected.
		if ((m_contentClassId == null) || (m_contentClassId.trim().length() == 0))
		{
			setLastError(webMsg("alt.cclassedit", "Invalid Content Class Id"));
			return 3;
		}
		else if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.cclassedit", "Invalid Description"));
			return 3;
		}
		else
		{
			m_op = 1;
			altTransact t = newTransact(200, "DATA");
			altParmHashtable parm = createParm(t, tag, 1251);
			parm.setValue("cclassid", m_contentClassId);
			parm.setValue("descr", m_descr);
			parm.setValue("usersclass", m_userSClass);
			parm.setValue("adminsclass", m_adminSClass);
			return xmit(t);
		}
	}

	public int update(String tag)
	{
		if ((m_contentClassId == null) || (m_contentClassId.trim().length() == 0))
		{
			setLastError(webMsg("alt.cclassedit", "Invalid Content Class Id"));
			return 3;
		}
		else if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.cclassedit", "Invalid Description"));
			return 3;
		}
		else
		{
			m_op = 1;
			altTransact t = newTransact(200, "DATA");
			altParmHashtable parm = createParm(t, tag, 1252);
			parm.setValue("cclassid", m_contentClassId);
			parm.setValue("descr", m_descr);
			parm.setValue("usersclass", m_userSClass);
			parm.setValue("adminsclass", m_adminSClass);
			return xmit(t);
		}
	}

	/**
	 * Unlike create and update, this method makes no check, and whatever m_contentClassId holds is
	 * sent.
	 */
	public int delete(String tag)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1253);
		parm.setValue("cclassid", m_contentClassId);
		return xmit(t);
	}
	
	public int addState(String tag, String stateId)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1255);
		parm.setValue("cclassid", m_contentClassId);
		parm.setValue("stateid", stateId);
		return xmit(t);
	}
	
	public int removeState(String tag, String stateId)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1256);
		parm.setValue("cclassid", m_contentClassId);
		parm.setValue("stateid", stateId);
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
				// Nothing to do.
			}
		}
		return t.m_rCode;
	}

	/**
	 * Maps upper-case field names to the fields. Unknown names give an empty string, and fieldName
	 * must not be null.
	 */
	public String getField(String fieldName)
	{
		if (fieldName.equals("CONTENTCLASSID"))
			return m_contentClassId;
		else if (fieldName.equals("DESCR"))
			return m_descr;
		else if (fieldName.equals("USERSCLASS"))
			return m_userSClass;
		else if (fieldName.equals("ADMINSCLASS"))
			return m_adminSClass;
		else
			return "";
	}

	/**
	 * Uses the message source's text for msgClass when one was given, else the default text passed
	 * in.
	 */
	private String webMsg(String msgClass, String defMsg)
	{
		if (m_wMsg != null)
			return m_wMsg.getMsg(msgClass, defMsg);
		else
			return defMsg;
	}
}
