package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

// This class is used to administer the collection of process servers
public class altAdmProcServerColl extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	/**
	 * Holds altAdmProcServer objects; each successful retrieveServers reply replaces what is here.
	 */
	public Vector m_servers = new Vector();

	// Constructor
	public altAdmProcServerColl(altConnectBase conn, boolean bSaveOrg, altWebMsg wMsg)
	{
		setConnect(conn);
		m_saveOrg = bSaveOrg;
		m_wMsg = wMsg;
	}

	// Retrieves the process servers
	public int retrieveServers()
	{
		// Open a new transaction and add the process params for reading a list of all servers
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		createParm(trans,"$ADMIN$",2017);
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
			// Iterate thru the collection of servers
			altParmResult altResult = (altParmResult)trans.m_data;
			m_servers.removeAllElements();
			// Server fields start at column 2: id, description, address, port and admin class sit
			// in columns 2 to 6.
			for(int iRec = 0; iRec < altResult.count(); iRec++)
			{
				altParmVector pvServer = altResult.get(iRec);

				// Create each server object and add it to the collection
				altAdmProcServer admServer = new altAdmProcServer(getConnect(),m_wMsg);
				admServer.m_serverId = pvServer.get(2);
				admServer.m_descr = pvServer.get(3);
				admServer.m_address = pvServer.get(4);
				admServer.m_port = pvServer.get(5);
				admServer.m_adminSClass = pvServer.get(6);
				m_servers.addElement(admServer);
			}
		}

		// Keep the original XML data if it was requested
		if (m_saveOrg) m_xmlData = trans.m_orgData;

		return trans.m_rCode;
	}

	// Find a server based on it's id
	public altAdmProcServer findServer(String strId)
	{
		altAdmProcServer admServer = null;
		for(int iServer = 0; iServer < m_servers.size(); iServer++)
		{
			admServer = (altAdmProcServer)m_servers.elementAt(iServer);
			// Exact, case-sensitive match; returns the first match, or null when none matches.
			if (admServer.m_serverId.equals(strId)) break;
			admServer = null;
		}
		return admServer;
	}

	// Return back the number of elements in the collection
	public int getCollCount()
	{ return m_servers.size(); }

	// Return back the specified collection object
	public altApiBase getCollObject(int iIndex)
	{
		// An index outside the collection gives null instead of an exception.
		if (iIndex < 0 || iIndex >= m_servers.size()) return null;
		return (altApiBase)m_servers.elementAt(iIndex);
	}
}
