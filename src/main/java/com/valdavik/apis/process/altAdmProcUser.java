package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Enumeration;
import java.util.Hashtable;

// This class represents a user object
public class altAdmProcUser extends altApiBase
{
	/**
	 * Op values: 1 create, update or attr change, 2 delete, 3 add to group, 4 remove from group, 5
	 * retrieve attrs; only 5 changes local state in xmitResponse.
	 */
	private int m_op;
	private altWebMsg m_wMsg = null;

	public String m_userId = "", m_descr = "", m_priority = "", m_pwLastChange = "";
	public String m_adminSClass = "", m_pswd = "";
	/**
	 * Local attribute cache keyed by name; addAttr and deleteAttr change it only when the server
	 * returns 0, and retrieveAttrs replaces it wholesale.
	 */
	public Hashtable m_userAttrs = new Hashtable();

	// Constructor
	public altAdmProcUser(altConnectBase conn, altWebMsg webMsg)
	{
		setConnect(conn);
		m_wMsg = webMsg;
	}

	// add a new user attr
	public int addAttr(String serverId, String lProcessId, String attrName, String attrValue)
	{
		if (m_userId == null || m_userId.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return 3;
		}
		if (attrName == null || attrName.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return 3;
		}

		// Open a new transaction and add the add attr SProc for adding a user attr
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		// Every user command goes through request 2004 and differs only by "authcmd"; the serverId
		// argument is never sent.
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","adduserattr");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("sclass",m_adminSClass);
		hashParm.setValue("attr",attrName);
		hashParm.setValue("value",attrValue);
		int rc = xmit(trans);

		// dont add the attr if it failed on the server
		if (rc == 0) m_userAttrs.put(attrName,attrValue);
		return rc;
	}

	// Create a new user
	public int create(String serverId, String lProcessId)
	{
		if (m_userId == null || m_userId.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid Description"));
			return 3;
		}

		// Open a new transaction and add the add user SProc for creating a user
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","adduser");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("descr",m_descr);
		hashParm.setValue("pri",m_priority);
		hashParm.setValue("sclass",m_adminSClass);
		// The password is sent as held in m_pswd; update sends it too, along with description,
		// priority and admin class.
		hashParm.setValue("pswd",m_pswd);
		return xmit(trans);
	}

	// Update an existing user
	public int update(String serverId, String lProcessId)
	{
		if (m_userId == null || m_userId.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid Description"));
			return 3;
		}

		// Open a new transaction and add the update user SProc for updating a user
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","upduser");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("descr",m_descr);
		hashParm.setValue("pri",m_priority);
		hashParm.setValue("sclass",m_adminSClass);
		hashParm.setValue("pswd",m_pswd);
		return xmit(trans);
	}

	// Delete an existing user
	public int delete(String serverId, String lProcessId)
	{
		// Open a new transaction and add the delete user SProc for deleting a user
		m_op = 2;
		// delete sends only the user id and checks nothing locally.
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","deluser");
		hashParm.setValue("userid",m_userId);
		return xmit(trans);
	}

	// delete an existing user attr
	public int deleteAttr(String serverId, String lProcessId, String attrName)
	{
		if (m_userId == null || m_userId.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return 3;
		}
		if (attrName == null || attrName.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return 3;
		}

		// Open a new transaction and add the del attr SProc for deleting a user attr
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","deluserattr");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("sclass",m_adminSClass);
		hashParm.setValue("attr",attrName);
		int rc = xmit(trans);

		// dont remove the attr if it failed on the server
		if (rc == 0) m_userAttrs.remove(attrName);
		return rc;
	}

	// Set the user as a member of the specified group
	public int addToGroup(String serverId, String lProcessId, String groupId)
	{
		// Open a new transaction and add the add user group SProc
		m_op = 3;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","addusergrp");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("groupid",groupId);
		return xmit(trans);
	}

	// Delete the specified group from the user's groups
	public int deleteFromGroup(String serverId, String lProcessId, String groupId)
	{
		// Open a new transaction and add the del user group SProc
		m_op = 4;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","delusergrp");
		hashParm.setValue("userid",m_userId);
		hashParm.setValue("groupid",groupId);
		return xmit(trans);
	}

	// Retrieve the attributes for the user
	public int retrieveAttrs(String serverId, String lProcessId)
	{
		if (m_userId == null || m_userId.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return 3;
		}

		// Open a new transaction and add the retrieve user attrs SProc
		m_op = 5;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,"$ADMIN$",2004);
		hashParm.setValue("id",lProcessId);
		hashParm.setValue("authcmd","usersattrs");
		hashParm.setValue("userid",m_userId);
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
			// Create/update or attr change was successful
		}
		else if (m_op == 2)
		{
			// Delete was successful
		}
		else if (m_op == 3)
		{
			// Add user group was successful
		}
		else if (m_op == 4)
		{
			// Delete user group was successful
		}
		else if (m_op == 5)
		{
			// Refresh the attrs
			m_userAttrs.clear();
			// Attribute name and value are columns 3 and 4; a repeated name keeps the last value.
			altParmResult altResult = (altParmResult)trans.m_data;
			for(int iAttr = 0; iAttr < altResult.count(); iAttr++)
			{
				altParmVector pvElement = altResult.get(iAttr);
				String attrName = pvElement.get(3);
				String attrValue = pvElement.get(4);
				m_userAttrs.put(attrName,attrValue);
			}
		}
		return trans.m_rCode;
	}

	// return back the specified attr
	public String getAttribute(String attrName)
	{
		// A blank name sets the last error and returns null, the same result as a name that is not
		// present.
		if (attrName == null || attrName.trim().length() == 0)
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return null;
		}
		return (String)m_userAttrs.get(attrName);
	}

	// return back the user attr count
	public int getAttrCount()
	{ return m_userAttrs.size(); }

	// return back the user attr by index
	public String getAttr(int iIndex)
	{
		// Walks the Hashtable keys up to the index; the order is the table's own, not insertion
		// order, and may shift as entries change. An index past the end returns "".
		int index = 0;
		String key = "";
		Enumeration keys = m_userAttrs.keys();
		while(keys.hasMoreElements())
		{
			if (iIndex == index)
			{
				key = (String)keys.nextElement();
				break;
			}
			keys.nextElement();
			index++;
		}

		return key;
	}

	// Return back the value for the requested field containing user information
	public String getField(String fieldName)
	{
		if (fieldName.equals("USERID")) return m_userId;
		else if (fieldName.equals("DESCR")) return m_descr;
		else if (fieldName.equals("SHORTDESCR")) 
		{
			// Caps id plus description at 50 characters: id "bob" with a 60-character description
			// gives its first 47 characters followed by " ...".
			if (m_userId.length()+m_descr.length() < 50) return m_descr;
			int subLength = 50-m_userId.length();
			return m_descr.substring(0,subLength)+" ...";
		}
		else if (fieldName.equals("PRIORITY")) return m_priority;
		else if (fieldName.equals("PWLASTCHANGE")) return m_pwLastChange;
		else if (fieldName.equals("ADMINSCLASS")) return m_adminSClass;
		else if (fieldName.equals("PSWD")) return m_pswd;
		// Unknown field names give an empty string, not null.
		return "";
	}
	private String webMsg(String strId, String defMsg)
	{
		if (m_wMsg != null) return m_wMsg.getMsg(strId,defMsg);
		return defMsg;
	}
}
