package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

// This class is used to administer the collection of users
public class altAdmProcUserColl extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	public Vector m_users = new Vector();
	/**
	 * Becomes true once any retrieve reply carries readonly "1"; later replies never set it back
	 * to false.
	 */
	public boolean m_readOnly = false;

	// Constructor
	public altAdmProcUserColl(altConnectBase conn, boolean bSaveOrg, altWebMsg wMsg)
	{
		setConnect(conn);
		m_saveOrg = bSaveOrg;
		m_wMsg = wMsg;
	}

	// Retrieves the users
	public int retrieveUsers(String serverId, String lProcessId)
	{
		// All four retrieve methods use op 1 and append to m_users; the serverId argument is never
		// sent.
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","users");
		return xmit(trans);
	}

	// Retrieves the users by system
	public int retrieveUsersBySystem(String serverId, String lProcessId)
	{
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","users_xproc");
		return xmit(trans);
	}

	// Retrieves the specified user
	public int retrieveUser(String serverId, String lProcessId, String userId)
	{
		// Open a new transaction and add the process params for reading the specified user
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","getuser");
		// The single-user lookup sends the id under "user", while the group lookup sends "group".
		hashParm.setValue("user",userId);
		return xmit(trans);
	}

	// Retrieves the users in the specified group
	public int retrieveUsers(String serverId, String lProcessId, String grpId)
	{
		// Open a new transaction and add the process SProc for get the group members
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","usermembers");
		hashParm.setValue("group",grpId);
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
			// Iterate thru the collection of users
			altParmResult altResult = (altParmResult)trans.m_data;
			// User fields sit in columns 2 to 7: id, description, priority, password last change,
			// admin class and password.
			for(int iRec = 0; iRec < altResult.count(); iRec++)
			{
				altParmVector pvUser = altResult.get(iRec);

				// Create each user object and add it to the collection
				altAdmProcUser admUser = new altAdmProcUser(getConnect(),m_wMsg);
				admUser.m_userId = pvUser.get(2);
				admUser.m_descr = pvUser.get(3);
				admUser.m_priority = pvUser.get(4);
				admUser.m_pwLastChange = pvUser.get(5);
				admUser.m_adminSClass = pvUser.get(6);
				admUser.m_pswd = pvUser.get(7);
				m_users.addElement(admUser);
			}
			// The readonly flag comes from the reply's parameter table, not from the result rows.
			altParmHashtable hashParm = (altParmHashtable)trans.m_parm;
			String readOnlyStr = hashParm.getValue("readonly");
			if (readOnlyStr != null && readOnlyStr.equals("1")) m_readOnly = true;
		}

		// Keep the original XML data if it was requested
		if (m_saveOrg) m_xmlData = trans.m_orgData;

		return trans.m_rCode;
	}

	// Find a specified user in the collection by finding the user id
	public altAdmProcUser findUser(String userId)
	{
		altAdmProcUser admUser = null;
		for(int iUser = 0; iUser < m_users.size(); iUser++)
		{
			admUser = (altAdmProcUser)m_users.elementAt(iUser);
			// Exact, case-sensitive match; returns the first match, or null when none matches.
			if (admUser.m_userId.equals(userId)) break;
			admUser = null;
		}
		return admUser;
	}

	// Create a subset of the current users collection by removing the specified
	//	names from the collection
	public altAdmProcUserColl makeSubset(Vector rmvNames)
	{
		// The subset shares the same user objects, does not keep the original data, and starts
		// with m_readOnly false.
		altAdmProcUserColl admUsers = new altAdmProcUserColl(getConnect(),false,m_wMsg);
		for(int iUser = 0; iUser < m_users.size(); iUser++)
		{
			altAdmProcUser admUser = (altAdmProcUser)m_users.elementAt(iUser);
			boolean addUser = true;
			for(int iName = 0; iName < rmvNames.size(); iName++)
			{
				String rmvName = (String)rmvNames.elementAt(iName);
				// Names match exactly against user ids; names not in the collection have no
				// effect.
				if (rmvName.equals(admUser.m_userId))
				{
					addUser = false;
					break;
				}
			}
			if (addUser) admUsers.m_users.addElement(admUser);
		}
		return admUsers;
	}

	// Return back the number of elements in the collection
	public int getCollCount()
	{ return m_users.size(); }

	// Return back the specified collection object
	public altApiBase getCollObject(int iIndex)
	{
		// An index outside the collection gives null instead of an exception.
		if (iIndex < 0 || iIndex >= m_users.size()) return null;
		return (altApiBase)m_users.elementAt(iIndex);
	}
}
