package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

// This class is used to administer process servers
public class altAdmProcServer extends altApiBase
{
	/**
	 * Records which request is in flight so xmitResponse can read the reply; every request method
	 * sets it before calling xmit.
	 */
	private int m_op;
	private altWebMsg m_wMsg = null;

	/**
	 * Server record fields; the port is kept as text and sent exactly as entered, and is only
	 * checked as a number in create and update.
	 */
	public String m_serverId = "", m_descr = "", m_address = "", m_port = "";
	public String m_adminSClass = "";

	// Constructor
	public altAdmProcServer(altConnectBase conn, altWebMsg webMsg)
	{
		setConnect(conn);
		m_wMsg = webMsg;
	}

	// Create a new server
	public int create()
	{
		int port = 0;

		// Each failed check returns 3 before a transaction is opened, so nothing is sent when a
		// required field is null or blank.
		if (m_serverId == null || m_serverId.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Server Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Description"));
			return 3;
		}
		if (m_address == null || m_address.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Address (IP or Hostname)"));
			return 3;
		}
		if (m_port == null || m_port.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid IP Port"));
			return 3;
		}
		try
		{ port = Integer.parseInt(m_port); }
		catch(Exception x)
		{
			setLastError(webMsg("pro.serveredit","Invalid IP Port"));
			return 3;
		}
		// create accepts ports 0 through 32767; "8080" passes, while "40000" gets the same message
		// as a non-numeric value.
		if (port < 0 || port > 32767)
		{
			setLastError(webMsg("pro.serveredit","Invalid IP Port"));
			return 3;
		}

		// Open a new transaction and add the process params for adding a new server
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2018);
		hashParm.setValue("serverid",m_serverId);
		hashParm.setValue("descr",m_descr);
		hashParm.setValue("address",m_address);
		// The original string goes out, not the parsed int, so "080" is sent as "080" even though
		// it parsed as 80.
		hashParm.setValue("port",m_port);
		hashParm.setValue("adminsclass",m_adminSClass);

		return xmit(trans);
	}

	// Update an existing server
	public int update()
	{
		int port = 0;

		if (m_serverId == null || m_serverId.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Server Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Description"));
			return 3;
		}
		if (m_address == null || m_address.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid Address (IP or Hostname)"));
			return 3;
		}
		if (m_port == null || m_port.trim().length() == 0)
		{
			setLastError(webMsg("pro.serveredit","Invalid IP Port"));
			return 3;
		}
		try
		{ port = Integer.parseInt(m_port); }
		catch(Exception x)
		{
			setLastError(webMsg("pro.serveredit","Invalid IP Port"));
			return 3;
		}

		// Open a new transaction and add the process params for updating a server
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2019);
		hashParm.setValue("serverid",m_serverId);
		hashParm.setValue("descr",m_descr);
		hashParm.setValue("address",m_address);
		hashParm.setValue("port",m_port);
		hashParm.setValue("adminsclass",m_adminSClass);

		return xmit(trans);
	}

	// Delete an existing server
	public int delete()
	{
		// Open a new transaction and add the process params for deleting a server
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		// delete sends only the server id and checks nothing locally.
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2020);
		hashParm.setValue("serverid",m_serverId);
		return xmit(trans);
	}

	// Process the xmit response
	public int xmitResponse(altTransact trans)
	{
		// Set the error if the request failed
		if (trans.m_rCode != 0)
			setLastError(trans.m_errMsg,trans.m_reason1,trans.m_reason2);
		else if (m_op == 1)
		{
			// Create/update/delete was successful
		}
		// A nonzero code is the server's own return code; its text was stored through
		// setLastError.
		return trans.m_rCode;
	}

	// Return the value for the requested field containing server information
	public String getField(String fieldName)
	{
		if (fieldName.equals("SERVERID")) return m_serverId;
		else if (fieldName.equals("DESCR")) return m_descr;
		else if (fieldName.equals("ADDRESS")) return m_address;
		else if (fieldName.equals("PORT")) return m_port;
		else if (fieldName.equals("ADMINSCLASS")) return m_adminSClass;
		else if (fieldName.equals("DETAIL")) return m_address+":"+m_port;
		// Unknown field names give an empty string, not null.
		return "";
	}
	private String webMsg(String strId, String defMsg)
	{
		// With no message source, the built-in default text is returned unchanged.
		if (m_wMsg != null) return m_wMsg.getMsg(strId,defMsg);
		return defMsg;
	}

}
