/*
 * Fetches content states into m_states and builds an altAdmCState from each reply row. The 1270
 * request fetches all of them, and the 1254 request fetches those of one content class. Both
 * retrieve forms set m_op to 1, so xmitResponse reads their replies the same way. Entries are then
 * found by id, removed locally or walked by index.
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

public class altAdmCStateColl extends altApiBase 
{
	private int				m_op;
	private altWebMsg 		m_wMsg = null;
	public Vector			m_states = new Vector();

	public altAdmCStateColl(altConnectBase conn, boolean saveOrg, altWebMsg wMsg)
	{
		super();
		setConnect(conn);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}
	
	public int retrieveStates(String tag)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		createParm(t, tag, 1270);
		return xmit(t);
	}
	
	public int retrieveStates(String tag, String cclassId)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1254);
		parm.setValue("cclassid", cclassId);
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
				altParmResult result = (altParmResult) t.m_data;	
				if (result != null)
				{
					for (int i = 0; i < result.count(); i++)
					{
						altParmVector d = result.get(i);
						altAdmCState s = new altAdmCState(getConnect(), m_wMsg);
						// Columns 2 to 6 give id, description, timing, condition and admin class,
						// and rows are appended to the current list.
						s.m_stateId = d.get(2);
						s.m_descr = d.get(3);
						s.m_timing = d.get(4);
						s.m_condition = d.get(5);
						s.m_adminSClass = d.get(6);
						m_states.addElement(s);
					}					
				}
			}
		}
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		return t.m_rCode;
	}

	public altAdmCState findCState(String stateId)
	{
		altAdmCState s = null;
		for (int i = 0; i < m_states.size(); i++)
		{
			s = (altAdmCState) m_states.elementAt(i);
			if (s.m_stateId.equals(stateId))
				break;
			s = null; 
		}
		return s;
	}
	
	/**
	 * Removes only the first entry with this id from the local list and sends no request; an
	 * unknown id leaves the list as is.
	 */
	public void removeCState(String stateId)
	{
		for (int i = 0; i < m_states.size(); i++)
		{
			altAdmCState s = (altAdmCState) m_states.elementAt(i);
			if (s.m_stateId.equals(stateId))
			{
				m_states.removeElementAt(i);
				break; 
			}
		}
	}
	
	public int getCollCount()
	{
		return m_states.size();
	}
	
	/**
	 * Returns null rather than throwing for an index outside 0 to size minus one.
	 */
	public altApiBase getCollObject(int index)
	{
		if ((index < 0) || (index >= m_states.size()))
			return null;
		return (altApiBase) m_states.elementAt(index);
	}
}
