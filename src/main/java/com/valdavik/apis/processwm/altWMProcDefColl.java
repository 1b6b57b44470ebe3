package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Creates a work management Process Definition collection.
 */
public class altWMProcDefColl extends altApiBase
{
	// Op types
	private int m_op;

	// Data
	public Vector m_vProcDefs = new Vector();

	public altWMProcDefColl(altConnectBase conn, boolean saveOrg)
	{
		// Initialize the associated connection object.
		setConnect(conn);
		m_saveOrg = saveOrg;
	}

	/**
	 * Returns the list of Process Definitions accessible to current user.
	 */
	public int retrieve()
	{
		// Build transact
		m_op = 1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		createParm(trxn, "$USER$", 2051);
		return xmit(trxn);
	}

	/**
	 * xmitResponse to process(copy) the status and content of response data.
	 */
	public int xmitResponse(altTransact trxn)
	{
		if (trxn.m_rCode != 0)
			setLastError(trxn.m_errMsg, trxn.m_reason1, trxn.m_reason2);
		else if (m_op == 1)
		{
			// Separate the result per process definition.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMProcDef curDef;

			m_vProcDefs.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual process definition object.
				pRow = pResult.get(i);
				curDef = new altWMProcDef(getConnect());
				// Column 0 is skipped, as in the revision rows.
				curDef.m_userSClass = pRow.get(1);
				curDef.m_id = pRow.get(2);
				curDef.m_descr = pRow.get(3);
				curDef.m_procDefClass = pRow.get(4);
				m_vProcDefs.addElement(curDef);
			}
		}

		// Save Xml data if requested.
		if (m_saveOrg)
			m_xmlData = trxn.m_orgData;

		return trxn.m_rCode;
	}

	/**
	 * Supports find proc def.
	 */
	public altWMProcDef findProcDef(String procDefName)
	{
		altWMProcDef curDef = null;
		for (int i = 0; i < m_vProcDefs.size(); i++)
		{
			curDef = (altWMProcDef) m_vProcDefs.elementAt(i);
			// First exact match wins; null when none matches.
			if (curDef.m_id.equals(procDefName))
			{
				return curDef;
			}
			// Reset so a miss returns null instead of the last element.
			curDef = null;
		}
		return curDef;
	}

	/**
	 * Returns number of process definitions in the object.
	 */
	public int getCollCount() { return m_vProcDefs.size(); }
	public altApiBase getCollObject(int row)
	{
		// Out-of-range rows return null.
		if (row < 0 || row >= m_vProcDefs.size())
			return null;

		return (altApiBase) m_vProcDefs.elementAt(row);
	}
}
