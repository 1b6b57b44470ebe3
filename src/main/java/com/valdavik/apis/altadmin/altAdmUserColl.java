/*
 * Fetches user lists through several request variants, each sending the user group under "id" and
 * a different authcmd, and turns each row of a successful reply into an altAdmUser filled from
 * columns 2 to 8. Every variant sets m_op to 1, so xmitResponse handles their replies the same
 * way. findUser and the indexed accessors then read m_users.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmUserColl extends altApiBase
{
	private int            m_op;
	private altWebMsg      m_wMsg = null;
	
	public  Vector         m_users = new Vector();
	
	public altAdmUserColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg)
	{
		setConnect(connect);
		m_saveOrg        = saveOrg;
		m_wMsg           = wMsg;
	}
	
	public int retrieveUsers(String id, String userGroup)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id",userGroup);
		pc.setValue("authcmd","users");
		return(xmit(trans));
	}
	
	public int retrieveUsersBySystem(String id, String userGroup)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id",userGroup);
		pc.setValue("authcmd","users_xproc");
		return(xmit(trans));
	}

	/**
	 * When filter is true the request is the same as the two-argument form; only false adds a
	 * "filter" parameter with the value "false".
	 */
	public int retrieveUsers(String id, String userGroup, boolean filter)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id",userGroup);
		pc.setValue("authcmd","users");
		if (!filter)
			pc.setValue("filter",Boolean.toString(filter));
		return(xmit(trans));
	}
	
	/**
	 * The reply rows are read with the same column layout as the list requests.
	 */
	public int retrieveUser(String id, String userGroup, String user)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id",userGroup);
		pc.setValue("authcmd","getuser");
		pc.setValue("user",user);
		return(xmit(trans));
	}
	
	public int retrieveUsers(String id, String userGroup, String group)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id",userGroup);
		pc.setValue("authcmd","usermembers");
		pc.setValue("group",group);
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
				// Rows are appended after any users already in m_users; nothing here clears the
				// vector between requests.
				if (res != null)
					for (int i = 0;i < res.count();i++)
					{
						altParmVector vec = res.get(i);
						altAdmUser user   = new altAdmUser(getConnect(),m_wMsg);						
						user.m_userId        = vec.get(2);
						user.m_descr         = vec.get(3);
						user.m_priority      = vec.get(4);
						user.m_pwLastChange  = vec.get(5);
						user.m_adminSClass   = vec.get(6);
						user.m_pswd          = vec.get(7);
						// A null column 8 becomes the empty string, so m_authmngrId is never null.
						user.m_authmngrId    = (vec.get(8) == null) ? "" : vec.get(8);
						m_users.addElement(user);
					}
			}	
		}				
		// The original reply data is saved on failure as well as on success.
		if (m_saveOrg)
			m_xmlData = trans.m_orgData;	
		return(trans.m_rCode);
	}
	
	public altAdmUser findUser(String userId)
	{
		altAdmUser user = null;
		for (int i = 0;i < m_users.size();i++)
		{
			user = (altAdmUser)m_users.elementAt(i);
			if (user.m_userId.equals(userId))
				break;
			// Reset so that no match returns null; the first user with an equal id is returned.
			user = null;
		}
		return(user);
	}
	
	public int getCollCount()
	{
		return(m_users.size());
	}
	
	public altApiBase getCollObject(int indx)
	{
		// Indexes outside 0 to size minus one give null.
		if ((indx < 0) || (indx >= m_users.size()))
			return(null);
		return((altApiBase)m_users.elementAt(indx));			
	}			
}
