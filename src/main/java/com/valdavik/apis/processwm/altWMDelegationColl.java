package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Creates a work management delegation collection.
 */
public class altWMDelegationColl extends altApiBase
{
	// Op types
	private int m_op;

	// Data
	public Vector m_deles = new Vector();

	public altWMDelegationColl(altConnectBase conn, boolean saveOrg)
	{
		// Initialize the associated connection object.
		setConnect(conn);
		// When true, xmitResponse keeps the raw response in m_xmlData.
		m_saveOrg = saveOrg;
	}

	/**
	 * Retrieve preferred delegate names.
	 */
	public int retrieve()
	{
		// Build transact
		m_op = 1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		createParm(trxn, "$USER$", 2095);
		// No parameters besides "$USER$" are sent; the list comes from call 2095.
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
			// Separate the result per delegation.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMDelegation curDelegate;

			// Cleared only on success, so a failed retrieve keeps the previous list.
			m_deles.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual delegation object.
				pRow = pResult.get(i);
				// Each row becomes a delegation bound to this collection's connection, so it can
				// issue its own requests.
				curDelegate = new altWMDelegation(getConnect());
				// Columns are read by position 0 to 4; a change in server column order silently
				// shifts these fields.
				curDelegate.m_user = pRow.get(0);
				curDelegate.m_dele = pRow.get(1);
				curDelegate.m_created = pRow.get(2);
				curDelegate.m_expiration = pRow.get(3);
				curDelegate.m_purpose = pRow.get(4);
				m_deles.addElement(curDelegate);
			}
		}

		// Save Xml data if requested.
		if (m_saveOrg)
			m_xmlData = trxn.m_orgData;

		return trxn.m_rCode;
	}

	/**
	 * Returns number of delegations in the object.
	 */
	public int getCollCount() { return m_deles.size(); }
	public altApiBase getCollObject(int row)
	{
		// Out-of-range rows return null rather than throwing.
		if (row < 0 || row >= m_deles.size())
			return null;

		return (altApiBase) m_deles.elementAt(row);
	}
}
