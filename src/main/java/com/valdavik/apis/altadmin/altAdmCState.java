/*
 * Holds one content state and sends its create, update, delete and location requests as 200
 * transacts keyed by m_stateId. m_op tells xmitResponse what kind of reply it has. A value of 1
 * marks a change, whose reply data is ignored, and 2 marks retrieveLocs, whose rows fill the
 * parallel m_locs and m_locTypes lists. Those lists are read back through the indexed getField,
 * getFieldCount and makeLocsLabel. create and update check the id and description locally and
 * return 3 without sending when either is blank.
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

public class altAdmCState extends altApiBase 
{
	private int				m_op;
	private altWebMsg 		m_wMsg = null;
	
	public String			m_stateId = "";
	public String			m_descr = "";
	public String			m_timing = "";
	public String			m_condition = "";
	public String			m_adminSClass = "";
	/**
	 * Parallel to m_locTypes: entry i of each list describes the same location, as filled by
	 * xmitResponse.
	 */
	public Vector			m_locs = new Vector();
	public Vector			m_locTypes = new Vector();

	
	public altAdmCState(altConnectBase conn, altWebMsg wMsg)
	{
		super();
		setConnect(conn);
		m_wMsg = wMsg;
	}
	
	public int create(String tag)
	{
		// Null is tested before trim, and an id of spaces only is rejected with the looked-up or
		// default message.
		if ((m_stateId == null) || (m_stateId.trim().length() == 0))
		{
			setLastError(webMsg("alt.cstateedit", "Invalid State Id"));
			return 3;
		}
		else if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.cstateedit", "Invalid Description"));
			return 3;
		}
		else
		{
			m_op = 1;
			altTransact t = newTransact(200, "DATA");
			altParmHashtable parm = createParm(t, tag, 1271);
			parm.setValue("stateid", m_stateId);
			parm.setValue("descr", m_descr);
			parm.setValue("timing", m_timing);
			// Only the condition goes through cleanClientChars; the other fields are sent as they
			// are.
			parm.setValue("condition", altParmHashtable.cleanClientChars(m_condition));
			parm.setValue("adminsclass", m_adminSClass);
			return xmit(t);
		}
	}

	public int update(String tag)
	{
		if ((m_stateId == null) || (m_stateId.trim().length() == 0))
		{
			setLastError(webMsg("alt.cstateedit", "Invalid State Id"));
			return 3;
		}
		else if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.cstateedit", "Invalid Description"));
			return 3;
		}
		else
		{
			m_op = 1;
			altTransact t = newTransact(200, "DATA");
			altParmHashtable parm = createParm(t, tag, 1272);
			parm.setValue("stateid", m_stateId);
			parm.setValue("descr", m_descr);
			parm.setValue("timing", m_timing);
			parm.setValue("condition", altParmHashtable.cleanClientChars(m_condition));
			parm.setValue("adminsclass", m_adminSClass);
			return xmit(t);
		}
	}

	public int delete(String tag) 
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1273);
		parm.setValue("stateid", m_stateId);
		return xmit(t);
	}

	public int retrieveLocs(String tag)
	{
		// Both lists are cleared before sending, so they hold only this reply's rows, and they
		// stay empty if the reply fails or has no data.
		m_locs.removeAllElements();
		m_locTypes.removeAllElements();
		m_op = 2;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1274);
		parm.setValue("stateid", m_stateId);
		return xmit(t);
	}

	/**
	 * Adding or removing a location leaves m_locs unchanged; call retrieveLocs again to refresh
	 * the lists.
	 */
	public int addLoc(String tag, String loc, String loctype)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1275);
		parm.setValue("stateid", m_stateId);
		parm.setValue("loc", loc);
		parm.setValue("loctype", loctype);
		return xmit(t);
	}
	
	public int removeLoc(String tag, String loc, String loctype)
	{
		m_op = 1;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, tag, 1276);
		parm.setValue("stateid", m_stateId);
		parm.setValue("loc", loc);
		parm.setValue("loctype", loctype);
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
				// Nothing to do.
			}
			else if (m_op == 2)
			{
				// A successful reply without data leaves both lists empty.
				altParmResult result = (altParmResult) t.m_data;					
				for (int i = 0; (result != null) && (i < result.count()); i++)
				{
					altParmVector d = result.get(i);
					// Column 2 is the location and column 3 its type, added together so both lists
					// keep the same length.
					m_locs.addElement(d.get(2));
					m_locTypes.addElement(d.get(3));
				}					
			}
		}
		return t.m_rCode;
	}

	public String getField(String fieldName)
	{
		if (fieldName.equals("STATEID"))
			return m_stateId;
		else if (fieldName.equals("DESCR"))
			return m_descr;
		else if (fieldName.equals("TIMING"))
			return m_timing;
		else if (fieldName.equals("CONDITION"))
			return m_condition;
		else if (fieldName.equals("ADMINSCLASS"))
			return m_adminSClass;
		else
			return "";
	}

	public int getFieldCount(String fieldName)
	{
		// Both names return the size of m_locs, which matches m_locTypes because xmitResponse
		// fills them in step.
		if (fieldName.equals("LOC") || fieldName.equals("LOCTYPE"))
			return m_locs.size();
		else
			return 0;
	}

	public String getField(String fieldName, int index)
	{
		if (fieldName.equals("LOC"))
		{
			// An index out of range gives an empty string, not an exception.
			if ((index >= 0) && (index < m_locs.size()))
				return (String)m_locs.elementAt(index);
			else
				return "";
		}
		else if (fieldName.equals("LOCTYPE"))
		{
			if ((index >= 0) && (index < m_locTypes.size()))
				return (String)m_locTypes.elementAt(index);
			else
				return "";
		}
		else 
			return "";
	}		

	public String makeLocsLabel()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < m_locs.size(); i++)
		{
			String loc = (String)m_locs.elementAt(i);
			String loctype = (String)m_locTypes.elementAt(i);	
			if (buf.length() > 0) buf.append(", ");
			// Type "1" is labelled Archive and any other value Cache, so location A of type 1 and
			// B of type 2 give "A (Archive), B (Cache)".
			if (loctype.equals("1"))
				buf.append(loc + " (Archive)");
			else
				buf.append(loc + " (Cache)");
		}		
		return buf.toString();
	}
	
	private String webMsg(String msgClass, String defMsg)
	{
		if (m_wMsg != null)
			return m_wMsg.getMsg(msgClass, defMsg);
		else
			return defMsg;
	}
}
