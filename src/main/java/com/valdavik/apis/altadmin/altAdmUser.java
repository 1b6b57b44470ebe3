/*
 * Holds one admin user's fields and attribute map, and builds user maintenance requests, each a
 * parameter table with an authcmd value, the user group under "id" and the user id. Request
 * methods check their fields first; when a check fails they return 3 with a last error set and
 * transmit nothing, otherwise they set m_op and transmit. xmitResponse records errors on failure
 * and, for attribute retrieval (m_op 5), replaces m_userAttrs from the reply rows. addAttr and
 * deleteAttr also keep m_userAttrs in step locally when the send returns 0.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Enumeration;
import java.util.Hashtable;

public class altAdmUser extends altApiBase
{
	/**
	 * Records which request was last sent: 1 for create, update and attribute changes, 2 for
	 * delete, 3 and 4 for group membership, 5 for attribute retrieval; xmitResponse reads it.
	 */
	private int            m_op;
	private altWebMsg      m_wMsg = null;
	
	public  String         m_userId        = "";
	public  String         m_descr         = "";
	public  String         m_priority      = "";
	public  String         m_pwLastChange  = "";
	public  String         m_adminSClass   = "";
	public  String         m_pswd          = "";
	public  String         m_authmngrId    = "";
	
	/**
	 * Maps attribute name to value, filled by attribute retrieval replies and adjusted by addAttr
	 * and deleteAttr.
	 */
	public  Hashtable      m_userAttrs     = new Hashtable();
	
	public altAdmUser(altConnectBase connect, altWebMsg wMsg)
	{
		setConnect(connect);
		m_wMsg = wMsg;
	}

	public int create(String id, String userGroup)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			// Validation failures return 3 before m_op is set, so no transaction is built.
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		if ((m_descr == null) || (m_descr.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid Description"));
			return(3);
		}
		
		// Create transaction
		
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"          ,userGroup);
		pc.setValue("authcmd"     ,"adduser");
		pc.setValue("userid"      ,m_userId);
		pc.setValue("descr"       ,m_descr);
		pc.setValue("pri"         ,m_priority);
		pc.setValue("sclass"      ,m_adminSClass);
		pc.setValue("pswd"        ,m_pswd);
		pc.setValue("authmngrid"  ,m_authmngrId);	
		return(xmit(trans));
	}
	
	/**
	 * Makes the same checks and sends the same fields as create; only the authcmd value differs.
	 */
	public int update(String id, String userGroup)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		if ((m_descr == null) || (m_descr.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid Description"));
			return(3);
		}
		
		// Create transaction
		
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"          ,userGroup);
		pc.setValue("authcmd"     ,"upduser");
		pc.setValue("userid"      ,m_userId);
		pc.setValue("descr"       ,m_descr);
		pc.setValue("pri"         ,m_priority);
		pc.setValue("sclass"      ,m_adminSClass);
		pc.setValue("pswd"        ,m_pswd);
		pc.setValue("authmngrid"  ,m_authmngrId);	
		return(xmit(trans));
	}
	
	/**
	 * Sends only the user id and skips the empty-id check that the other user requests make.
	 */
	public int delete(String id, String userGroup)
	{
		m_op = 2;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"        ,userGroup);
		pc.setValue("authcmd"   ,"deluser");
		pc.setValue("userid"    ,m_userId);	
		return(xmit(trans));
	}
	
	public int addAttr(String id, String userGroup, String attr, String value)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		if ((attr == null) || (attr.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return(3);
		}
	
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"          ,userGroup);
		pc.setValue("authcmd"     ,"adduserattr");
		pc.setValue("userid"      ,m_userId);
		pc.setValue("sclass"      ,m_adminSClass);
		pc.setValue("attr"        ,attr);
		pc.setValue("value"       ,value);		
		// The local map changes only when the transmit returns 0, so a failed add leaves
		// m_userAttrs as it was; an existing key is overwritten with the new value.
		int rc = xmit(trans);
		if (rc == 0)
			m_userAttrs.put(attr,value);
		return(rc);
	}
	
	public int deleteAttr(String id,String userGroup,String attr)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		if ((attr == null) || (attr.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return(3);
		}
		
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"        ,userGroup);
		pc.setValue("authcmd"   ,"deluserattr");
		pc.setValue("userid"    ,m_userId);
		pc.setValue("sclass"    ,m_adminSClass);
		pc.setValue("attr"      ,attr);
		// As with addAttr, the attribute is dropped locally only after a return of 0.
		int rc = xmit(trans);
		if (rc == 0)
			m_userAttrs.remove(attr);
		return(rc);		
	}
	
	public String getAttribute(String attr)
	{
		// Validate values
		
		if ((attr == null) || (attr.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Attribute"));
			return(null);
		}
		// Returns null both for an invalid name (with a last error set) and for a name not in the
		// map.
		return(((String)m_userAttrs.get(attr)));
	}
	
	public  int getAttrCount()
	{
		return(m_userAttrs.size());
	}	
	
	/**
	 * Walks the Hashtable's key enumeration to the indx-th key, so the order follows the table's
	 * own enumeration, not insertion. For example, with three keys indx 1 gives the second key
	 * enumerated, while indx 5 runs off the end and returns the empty string.
	 */
	public  String getAttr(int indx)
	{
		String key = "";
		int    i   = 0;
		Enumeration e = m_userAttrs.keys();
        while (e.hasMoreElements()) 
        {
        	if (indx == i)
        	{
        		key = (String)e.nextElement();
        		break;
        	}
            e.nextElement();
            i++;
        }
        return(key);
	}
	
	public int addToGroup(String id, String userGroup, String groupId)
	{
		m_op = 3;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"        ,userGroup);
		pc.setValue("authcmd"   ,"addusergrp");
		pc.setValue("userid"    ,m_userId);
		pc.setValue("groupid"   ,groupId);	
		return(xmit(trans));
	}
	
	public int deleteFromGroup(String id, String userGroup, String groupId)
	{
		m_op = 4;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"        ,userGroup);
		pc.setValue("authcmd"   ,"delusergrp");
		pc.setValue("userid"    ,m_userId);
		pc.setValue("groupid"   ,groupId);	
		return(xmit(trans));
	}
	
	public int retrieveAttrs(String id, String userGroup)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		m_op = 5;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"        ,userGroup);
		pc.setValue("authcmd"   ,"usersattrs");
		pc.setValue("userid"    ,m_userId);	
		return(xmit(trans));
	}

	/**
	 * Same as the two-argument form but adds authmngrid to the request.
	 */
	public int retrieveAttrs(String id, String userGroup, String mngrid)
	{
		// Validate values
		
		if ((m_userId == null) || (m_userId.trim().length() == 0)) 
		{
			setLastError(webMsg("altauth.useredit","Invalid User Id"));
			return(3);
		}
		
		m_op = 5;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1000);
		pc.setValue("id"         ,userGroup);
		pc.setValue("authcmd"    ,"usersattrs");
		pc.setValue("userid"     ,m_userId);	
		pc.setValue("authmngrid" ,mngrid);		
		return(xmit(trans));
	}
	
	public int xmitResponse(altTransact trans)
	{	
		if (trans.m_rCode != 0)
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2); 
		else
		{
			// Replies to these operations carry nothing to store; only the return code matters.
			if ((m_op == 1) || (m_op == 2) || (m_op == 3) || (m_op == 4))
			{
			}
			else 
			if (m_op == 5) 
			{
				// The map is replaced, not merged: each row maps column 3 to column 4, and a
				// repeated name keeps the value from the later row.
				m_userAttrs.clear();
				altParmResult res = (altParmResult)trans.m_data;
				for (int i = 0;i < res.count();i++)
				{
					altParmVector vec = res.get(i);
					m_userAttrs.put(vec.get(3),vec.get(4));
				}
			}
		}
		return(trans.m_rCode);
	}

	/**
	 * Maps upper-case field names to the public fields; an unknown name gives the empty string.
	 */
	public String getField(String fName)
	{
		if (fName.equals("USERID"))
			return(m_userId);
			
		if (fName.equals("DESCR"))
			return(m_descr);
			
		if (fName.equals("PRIORITY"))
			return(m_priority);
			
		if (fName.equals("PWLASTCHANGE"))
			return(m_pwLastChange);
			
		if (fName.equals("ADMINSCLASS"))
			return(m_adminSClass);
			
		if (fName.equals("PSWD"))
			return(m_pswd);

		if (fName.equals("AUTHMNGRID"))
			return(m_authmngrId);
			
		return("");
	}
	
	/**
	 * Looks up a message text by key, falling back to the given default when no message source was
	 * supplied.
	 */
	private String webMsg(String key,String dflt)
	{
		if (m_wMsg != null)
			return(m_wMsg.getMsg(key,dflt));
		return(dflt);
	}
}
