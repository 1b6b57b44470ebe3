/*
 * Fetches name and value attribute lists for entity classes, engines, authentication managers and
 * post-processors, and keeps each pair as an altAdmAttr in m_attrs. The retrieve methods differ
 * only in request number, parameter name and the m_op they set. xmitResponse reads all three m_op
 * values the same way, taking columns 2 and 3 of each row. getAttrValue then searches the list by
 * name, so a caller retrieves first and looks values up afterwards.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmAttrColl extends altApiBase
{
	private int m_op;

	/**
	 * Never cleared here, so calling two retrieve methods on one object merges both lists, and for
	 * a shared name getAttrValue finds the entry from the earlier call first.
	 */
	public Vector m_attrs = new Vector();
	public altAdmAttrColl(altConnectBase connect, boolean m_saveOrg)
	{
		setConnect(connect);
		this.m_saveOrg = m_saveOrg;
	}

	// ----------------------------
	// retrieveEClassAttrs
	// ----------------------------
	public int  retrieveEClassAttrs(String uid, String classId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1104).setValue("classid", classId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveEClassRestricts
	// ----------------------------
	public int  retrieveEClassRestricts(String uid, String classId)
	{
		m_op = 2;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1107).setValue("classid", classId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveFieldTypeList
	// ----------------------------
	public int  retrieveFieldTypeList(String uid, String classId)
	{
		m_op = 3;
		altTransact xact = newTransact(200, "DATA");
		// The classId argument is sent under the name fieldid.
		createParm(xact, uid, 1124).setValue("fieldid", classId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveEngineAttrs
	// ----------------------------
	public int  retrieveEngineAttrs(String uid, String engineId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1404).setValue("engineid", engineId);

		return xmit(xact);
	}


	// ----------------------------
	// retrieveAuthMngrAttrs
	// ----------------------------
	public int  retrieveAuthMngrAttrs(String uid, String authMngrId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1414).setValue("authmngrid", authMngrId);

		return xmit(xact);
	}

	// ----------------------------
	// retrievePostProcAttrs
	// ----------------------------
	public int  retrievePostProcAttrs(String uid, String postProcId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1424).setValue("postprocid", postProcId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveEngineClassAttrs
	// ----------------------------
	public int  retrieveEngineClassAttrs(String uid, String classId)
	{
		// The class-level variants use request numbers 1474 to 1476, all keyed by clsid.
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1474).setValue("clsid", classId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveAuthMngrClassAttrs
	// ----------------------------
	public int  retrieveAuthMngrClassAttrs(String uid, String classId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1475).setValue("clsid", classId);

		return xmit(xact);
	}

	// ----------------------------
	// retrievePostProcClassAttrs
	// ----------------------------
	public int retrievePostProcClassAttrs(String uid, String classId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1476).setValue("clsid", classId);

		return xmit(xact);
	}

	// ------------------------------
	// Functions extended from the base class
	// ------------------------------
	public int xmitResponse(altTransact xact)
	{
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg, xact.m_reason1, xact.m_reason2);
		else if (m_op == 1 || m_op == 2 || m_op == 3)
		{
			altParmResult result = (altParmResult) xact.m_data;
			// A null result adds nothing, but the return code still comes back.
			if (result != null)
			{
				for (int i = 0; i < result.count(); i++)
				{
					altParmVector row = result.get(i);
					altAdmAttr a = new altAdmAttr(getConnect());
					a.m_attr = row.get(2);
					a.m_val  = row.get(3);
					m_attrs.addElement(a);
				}
			}
		}

		if (m_saveOrg)
			m_xmlData = xact.m_orgData;
		return xact.m_rCode;
	}

	public int getCollCount()
	{
		return m_attrs.size();
	}

	public altApiBase getCollObject(int i)
	{
		if (i >= 0 && i < m_attrs.size())
			return (altApiBase) m_attrs.elementAt(i);
		else
			return null;
	}
	
	// Returns the value of the named attribute (case-insensitive), or the default if absent
	public String getAttrValue(String attr, String dftValue)
	{
		// Scans linearly and compares names ignoring case, so the first match wins: with an entry
		// "Port" = "80", getAttrValue("PORT", "0") returns "80", while an absent name returns "0".
		for (int i = 0; i < getCollCount(); i++)
		{
			altAdmAttr a = (altAdmAttr) getCollObject(i);
			if (a.m_attr.equalsIgnoreCase(attr))
				return a.m_val;
		}
		return dftValue;
	}
}
