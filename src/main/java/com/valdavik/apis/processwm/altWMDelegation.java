package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

/**
 * Work management delegation API.
 */
public class altWMDelegation extends altApiBase
{
	// Op types.
	private int m_op;                  // Current operation in xmit.
	/**
	 * Kept from construction and never assigned anywhere in this class.
	 */
	private String m_authCode = "";

	// Attributes
	public String m_user = "";
	public String m_dele = "";
	public String m_created = "";
	public String m_expiration = "";
	public String m_purpose = "";

	public altWMDelegation(altConnectBase conn)
	{
		// Initialize the associated connection object.
		setConnect(conn);
	}

	/**
	 * Sends an addPreferredDelegate request to WM server.
	 */
	public int addPreferredDelegateUser(String dele, int expire, int purpose)
	{
		// Build transact
		m_op = 1;

		// Any purpose other than 1 is refused before a transaction is built; -1 is returned and
		// nothing is sent.
		if (purpose != 1)
			return -1;

		// Every request in this package uses transaction type 2000 on the "PROCESS" channel; the
		// call is told apart by the number passed to createParm.
		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		altParmHashtable parms = createParm(
				trxn, "$USER$", 2096);

		// Parameter names here are the keys the server reads; renaming them changes the request.
		parms.setValue("dele", dele);
		// Numeric arguments travel as decimal strings, e.g. expire 30 becomes "30".
		parms.setValue("expire", Integer.toString(expire));
		parms.setValue("purpose", Integer.toString(purpose));

		return xmit(trxn);
	}

	/**
	 * Sends an addPreferredDelegate request to WM server.
	 */
	public int addPreferredDelegateUser(String dele, String from, int expire, int purpose)
	{
		// Build transact
		m_op = 1;

		// Same purpose check as the three-argument overload; this one also sends "from".
		if (purpose != 1)
			return -1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		altParmHashtable parms = createParm(
				trxn, "$USER$", 2096);

		parms.setValue("dele", dele);
		parms.setValue("from", from);
		parms.setValue("expire", Integer.toString(expire));
		parms.setValue("purpose", Integer.toString(purpose));

		return xmit(trxn);
	}

	/**
	 * Sends an removePreferredDelegateUser request to WM server.
	 */
	public int removePreferredDelegatUser(String dele)
	{
		// Build transact
		m_op = 1;

		// Uses call 2097, the removal counterpart of 2096, and sends only the delegate name.
		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		altParmHashtable parms = createParm(
				trxn, "$USER$", 2097);

		parms.setValue("dele", dele);

		return xmit(trxn);
	}

	/**
	 * xmitResponse to process(copy) the status and content of response data.
	 */
	public int xmitResponse(altTransact trxn)
	{
		// A nonzero return code records the error; the m_op == 1 branch reads nothing, so a
		// successful add or remove leaves the attribute fields unchanged.
		if (trxn.m_rCode != 0)
			setLastError(trxn.m_errMsg, trxn.m_reason1, trxn.m_reason2);
		else if (m_op == 1)
		{
		}

		// Save Xml data if requested.
		if (m_saveOrg)
			m_xmlData = trxn.m_orgData;

		// The server return code is passed back as the result of xmit.
		return trxn.m_rCode;
	}

	/**
	 * Supports getField.
	 */
	public String getField(String fld)
	{
		// Throws NullPointerException when fld is null; an unknown name yields "".
		if (fld.equals("USER"))
			return m_user;

		// "ALIAS" maps to m_dele, not to a field named alias.
		if (fld.equals("ALIAS"))
			return m_dele;

		if (fld.equals("CREATED"))
			return m_created;

		if (fld.equals("EXPIRATION"))
			return m_expiration;

		if (fld.equals("PURPOSE"))
			return m_purpose;

		return "";
	}
}
