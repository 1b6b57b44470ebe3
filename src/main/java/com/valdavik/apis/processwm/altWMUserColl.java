/*
 * Fetches the list of users with a 2085 PROCESS request and keeps them as altWMUser objects for
 * indexed access. A successful reply rebuilds m_users from the result rows. When the constructor's
 * save flag is set, the reply's raw data is also kept in m_xmlData.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMUserColl extends altApiBase
{
	
	private int m_op;
	
	public Vector m_users = new Vector();

	public altWMUserColl(altConnectBase cb, boolean save)
	{
		super();
		setConnect(cb);
		m_saveOrg = save;
	}

	public int retrieve()
	{    	
		m_op = 1;
		
		altTransact xact = newTransact(2000,"PROCESS");
		createParm(xact,"$USER$",2085);
		
		return xmit(xact);
		
	}
	

	public int xmitResponse(altTransact xact)
	{
		
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg,xact.m_reason1,xact.m_reason2);
		else if(m_op == 1)
		{
			altParmResult res = (altParmResult)xact.m_data;
			m_users.clear();

			for ( int i = 0; res != null && i < res.count(); i++ )
			{
				altParmVector vec = res.get(i);
				altWMUser usr = new altWMUser(getConnect());
				// Columns 2 and 3 of each row carry the user's id and description.
				usr.m_id = vec.get(2);
				usr.m_descr = vec.get(3);
				
				m_users.addElement(usr);
			}
		}
		
		// This runs for failed replies too, so the raw data is kept whatever the return code.
		if(m_saveOrg)
			m_xmlData = xact.m_orgData;
		
		return xact.m_rCode;
		
	}
	
	public int getCollCount()
	{
		return m_users.size();
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public altApiBase getCollObject(int inx)
	{
		if (inx >= 0 && inx < m_users.size())
			return (altApiBase)m_users.elementAt(inx);
		
		return null;
	}
	
}
