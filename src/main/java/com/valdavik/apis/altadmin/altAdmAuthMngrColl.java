/*
 * Fetches the list of authentication managers with a 204 transact and turns each reply row into an
 * altAdmAuthMngr kept in m_authmngrs. retrieveAuthMngrs sets m_op before sending, so that
 * xmitResponse reads the rows when the return code is zero. Callers then find entries by id, walk
 * them by index, or reorder them with sort.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class altAdmAuthMngrColl extends altApiBase 
{
	/**
	 * Operation started by the last request; xmitResponse builds entries only when it is 1.
	 */
	private int			m_op;
	public Vector		m_authmngrs = new Vector();
	
	public altAdmAuthMngrColl(altConnectBase conn, boolean saveOrg)
	{
		super();
		setConnect(conn);
		m_saveOrg = saveOrg;
	}
	
	public int retrieveAuthMngrs()
	{
		m_op = 1;
		altTransact t = newTransact(204, "DATA");
		return xmit(t);
	}
	
	public int xmitResponse(altTransact t)
	{
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else
		{
			if (m_op == 1)
			{
				// Columns 0 to 5 of each row give, in order, id, description, details, admin
				// module, class id and icon, and new entries are appended after any already held.
				altParmResult result = (altParmResult) t.m_data;			
				if (result != null)
				{
					for (int i = 0; i < result.count(); i++)
					{
						altParmVector d = result.get(i);						
						altAdmAuthMngr o = new altAdmAuthMngr(getConnect());
						o.m_id = d.get(0);
						o.m_descr = d.get(1);
						o.m_details = d.get(2);
						o.m_adminModule = d.get(3);
						o.m_authMngrClassId = d.get(4);
						o.m_icon = d.get(5);
						m_authmngrs.addElement(o);
					}					
				}
			}
		}
		// The raw reply is kept whenever saveOrg was set, on failure as well as on success.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		return t.m_rCode;
	}
	
	public altAdmAuthMngr findAuthMngr(String authMngrId)
	{
		altAdmAuthMngr o = null;
		for (int i = 0; i < m_authmngrs.size(); i++)
		{
			o = (altAdmAuthMngr) m_authmngrs.elementAt(i);
			if (o.m_id.equals(authMngrId))
				break;
			o = null;
		}
		return o;
	}

	public int getCollCount()
	{
		return m_authmngrs.size();
	}
	
	public altApiBase getCollObject(int index)
	{
		if ((index < 0) || (index >= m_authmngrs.size()))
			return null;
		return (altApiBase) m_authmngrs.elementAt(index);
	}
	
	/**
	 * Orders entries by m_id and puts null ids first, so ids "b", null, "a" sort to null, "a",
	 * "b".
	 */
	class AuthMngrComparator implements Comparator{
		public int compare(Object o1, Object o2){
			altAdmAuthMngr obj1 = (altAdmAuthMngr)o1;
			altAdmAuthMngr obj2 = (altAdmAuthMngr)o2;
		
			String desc1 = obj1.m_id;
			String desc2 = obj2.m_id;
			if (desc1 != null && desc2 != null)
				return desc1.compareTo(desc2);
			else if ((desc1 != null) && (desc2 == null))
				return 1;
			else if ((desc1 == null) && (desc2 != null))
				return -1;
			else
				return 0;	// desc1 == null && desc2 == null
		}
	}

	public synchronized void sort(){	
		//create a temporary Vector
		Vector temp = new Vector();
		//get the objects stored in the list as an array
		Object tempArray[] = m_authmngrs.toArray();
		Arrays.sort(tempArray, new AuthMngrComparator());
		//add the now sorted array to the temporary list
		if(temp.addAll(Arrays.asList(tempArray))){
			//clear the current m_authmngrs
			m_authmngrs.clear();
			//replace the list with temp
			m_authmngrs = temp;
		}	
	}
	
}
