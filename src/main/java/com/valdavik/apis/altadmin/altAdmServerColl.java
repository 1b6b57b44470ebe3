/*
 * Sends a retrieveServers request and, when a successful reply arrives, rebuilds m_servers as one
 * altAdmServer per result row, copying columns 2 to 6 into each entry. The request sets m_op
 * before transmitting, so xmitResponse knows which reply it is handling. findServer and the
 * indexed accessors read only the list left by the last successful reply.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Collection of admin server entries filled from a retrieveServers response; each successful
 * retrieval replaces the earlier results.
 */
public class altAdmServerColl extends altApiBase
{
	private int            m_op;
	private altWebMsg      m_wMsg = null;
	
	public  Vector         m_servers = new Vector();
	
	public altAdmServerColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg)
	{
		setConnect(connect);
		m_saveOrg        = saveOrg;
		m_wMsg           = wMsg;
	}
	
	public int retrieveServers(String id)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		createParm(trans,id,1200);
		return(xmit(trans));
	}
	
	public int xmitResponse(altTransact trans)
	{	
		if (trans.m_rCode != 0)
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2); 
		else
		{
			if (m_op == 1)
			{			
				altParmResult res = (altParmResult)trans.m_data;
				// The list is cleared only on success, so a failed reply keeps the earlier list,
				// and a null result leaves it empty.
				m_servers.removeAllElements();
				if (res != null)
					for (int i = 0;i < res.count();i++)
					{
						altParmVector vec = res.get(i);
						altAdmServer server = new altAdmServer(getConnect(),m_wMsg);
						server.m_serverId      = vec.get(2);
						server.m_descr         = vec.get(3);
						server.m_address       = vec.get(4);
						server.m_port          = vec.get(5);
						server.m_adminSClass   = vec.get(6);
						m_servers.addElement(server);
					}
			}	
		}				
		// The original reply data is kept whether the request succeeded or failed.
		if (m_saveOrg)
			m_xmlData = trans.m_orgData;	
		return(trans.m_rCode);
	}
	
	public altAdmServer findServer(String serverId)
	{
		altAdmServer server = null;
		for (int i = 0;i < m_servers.size();i++)
		{
			server = (altAdmServer)m_servers.elementAt(i);
			if (server.m_serverId.equals(serverId))
				break;
			// Reset so that reaching the end of the list without a match returns null; the first
			// entry with an equal id wins.
			server = null;
		}
		return(server);
	}
	
	public int getCollCount()
	{
		return(m_servers.size());
	}
	
	public altApiBase getCollObject(int indx)
	{
		// Out-of-range indexes give null instead of throwing.
		if ((indx < 0) || (indx >= m_servers.size()))
			return(null);
		return((altApiBase)m_servers.elementAt(indx));			
	}			
}
