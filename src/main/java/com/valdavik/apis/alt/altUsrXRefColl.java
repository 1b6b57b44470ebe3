/*
 * Fetches user cross-reference rows from the server and keeps each one as an altUsrXRef in
 * m_xrefs. retrieve builds the request and xmitResponse turns the reply rows into objects.
 * getCollCount and getCollObject give indexed access to the list, and m_op records which request
 * was sent so the reply is read the right way.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altUsrXRefColl extends altApiBase
{
	private int m_op;
	/**
	 * Filled only by xmitResponse and never cleared here, so a second retrieve appends to the rows
	 * of the first.
	 */
	public Vector m_xrefs = new Vector();

	public altUsrXRefColl(altConnectBase connect, boolean m_saveOrg)
	{
		setConnect(connect);
		this.m_saveOrg = m_saveOrg;
	}

	// ----------------------------
	//     retrieve
	//     list all usr x refs for an eid at a uid 
	//	the results fill the m_xrefs list of this object
	// ----------------------------
	public int retrieve(String uid)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		// The same uid string goes both to createParm and into the eid parameter.
		createParm(xact, uid, 1289).setValue("eid", uid);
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
				altParmVector row = result.get(i);
				altUsrXRef fd = new altUsrXRef(getConnect());
				// Reply columns 2 through 9 map in order onto the cross-reference fields; columns
				// 0 and 1 are not read.
				fd.m_elementId = row.get(2);
				fd.m_attachId = row.get(3);
				fd.m_descr = row.get(4);
				fd.m_connection = row.get(5);
				fd.m_content = row.get(6);
				fd.m_contentType = row.get(7);
				fd.m_isRedaction = row.get(8);
				fd.m_userSClass = row.get(9);
				m_xrefs.addElement(fd);
			}
		}
		if (m_saveOrg)
			m_xmlData = xact.m_orgData;
		return xact.m_rCode;
	}

	public int getCollCount()
	{
		return m_xrefs.size();
	}

	public altApiBase getCollObject(int i)
	{
		// An out-of-range index, including a negative one, yields null instead of an exception.
		if (i >= 0 && i < m_xrefs.size())
			return (altApiBase) m_xrefs.elementAt(i);
		else
			return null;
	}

}
