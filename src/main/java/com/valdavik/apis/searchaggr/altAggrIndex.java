/*
 * Manages one aggregate search index on the remote service: its properties, the ordered list of
 * fields it covers and the component indexes it includes. Every change request sets m_op to 1,
 * whose reply is ignored, and on success re-fetches the affected list, so the cached vectors
 * always reflect the last list the server returned rather than a local edit. The retrieve methods
 * set m_op to 2 or 3, and xmitResponse rebuilds the matching pair of parallel vectors from the
 * result rows. Index-based getters and makeFieldListEx read those cached lists, and validation
 * errors pass through webMsg so an optional altWebMsg can supply the message text.
 */
package com.valdavik.apis.searchaggr;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAggrIndex extends altApiBase
{
	/**
	 * Reply branch selector: 1 ignores the reply, 2 rebuilds the field lists, 3 rebuilds the
	 * component lists, 4 stores the full component id.
	 */
	private int m_op; 
	private altWebMsg m_wMsg = null;

	public String m_indexId = "";
	public String m_descr = "";
	public String m_userSClass = "";
	public String m_adminSClass = "";
	public String m_fieldAlg = "0";
	public String m_filterAlg = "0";
	public String m_status = "0";	// 0 disabled; 1: enabled 	
	/**
	 * Parallel to m_fieldDescs: the same position describes the same field, and xmitResponse
	 * always clears and fills both together; m_comps and m_compDescs pair the same way.
	 */
	public Vector m_fieldIds = new Vector();
	public Vector m_fieldDescs = new Vector();
	public Vector m_comps = new Vector();
	public Vector m_compDescs = new Vector();
	public String m_fullCompId = "";

	public altAggrIndex(altConnectBase connServ, altWebMsg wMsg)
	{
		setConnect(connServ);
		m_wMsg = wMsg;
	}

	public int create(String sessionId)
	{
		m_op = 1;

		// Validation returns 3 without contacting the server; trim() means a blank id such as "  "
		// is rejected too.
		if (m_indexId == null || m_indexId.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Index Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Description"));
			return 3;
		}

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1601);
		parm.setValue("indexid", m_indexId);
		parm.setValue("descr", m_descr);
		parm.setValue("usersclass", m_userSClass);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("fieldalg", m_fieldAlg);
		parm.setValue("filteralg", m_filterAlg);
		return xmit(t);
	}

	public int update(String sessionId)
	{
		// Identical to create apart from the request code, including the same validation and
		// parameters.
		m_op = 1;

		if (m_indexId == null || m_indexId.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Index Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Description"));
			return 3;
		}

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1602);
		parm.setValue("indexid", m_indexId);
		parm.setValue("descr", m_descr);
		parm.setValue("usersclass", m_userSClass);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("fieldalg", m_fieldAlg);
		parm.setValue("filteralg", m_filterAlg);
		return xmit(t);
	}

	public int delete(String sessionId)
	{
		// No validation here, so an empty m_indexId is sent as is.
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1603);
		parm.setValue("indexid", m_indexId);
		return xmit(t);
	}

	public int retrieveFields(String sessionId)
	{
		m_op = 2;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1604);
		parm.setValue("indexid", m_indexId);
		return xmit(t);
	}

	public int addField(String sessionId, String fieldId, String fieldDesc, int order)
	{
		// Checked before m_op is set, so a rejected call leaves m_op as the previous call left it.
		if (fieldId == null || fieldId.trim().length() == 0)
		{
			setLastError(webMsg("aggr.editfields", "Invalid Field Id"));
			return 3;
		}

		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1605);
		parm.setValue("indexid", m_indexId);
		parm.setValue("fieldid", fieldId);
		parm.setValue("descr", fieldDesc);
		parm.setValue("fieldorder", Integer.toString(order));
		// A successful change triggers a refresh whose result becomes the return value; a failed
		// change returns its own code and leaves the cached list untouched.
		int r = xmit(t);
		if (r == 0)
			r = retrieveFields(sessionId);
		return r;
	}

	public int deleteField(String sessionId, String fieldId)
	{
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1606);
		parm.setValue("indexid", m_indexId);
		parm.setValue("fieldid", fieldId);
		int r = xmit(t);
		if (r == 0)
			r = retrieveFields(sessionId);
		return r;
	}

	public int moveField(String sessionId, String fieldId, int direction)
	{
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1607);
		parm.setValue("indexid", m_indexId);
		parm.setValue("fieldid", fieldId);
		parm.setValue("direction", Integer.toString(direction));
		int r = xmit(t);
		if (r == 0)
			r = retrieveFields(sessionId);
		return r;
	}

	public int retrieveCompIndexes(String sessionId)
	{
		m_op = 3;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1609);
		parm.setValue("indexid", m_indexId);
		return xmit(t);
	}

	public int addCompIndex(String sessionId, String compId)
	{
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1610);
		parm.setValue("indexid", m_indexId);
		parm.setValue("compid", compId);
		int r = xmit(t);
		if (r == 0)
			r = retrieveCompIndexes(sessionId);
		return r;
	}

	public int deleteCompIndex(String sessionId, String compId)
	{
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1611);
		parm.setValue("indexid", m_indexId);
		parm.setValue("compid", compId);
		int r = xmit(t);
		if (r == 0)
			r = retrieveCompIndexes(sessionId);
		return r;
	}


	public int getFullCompId(String sessionId, String compId)
	{
		m_op = 4;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1615);
		// The component id is sent under the "indexid" key in place of m_indexId; the reply's full
		// id lands in m_fullCompId.
		parm.setValue("indexid", compId);
		return xmit(t);
	}

	public int enable(String sessionId)
	{
		m_op = 1;

		if (m_indexId == null || m_indexId.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Index Id"));
			return 3;
		}

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1616);
		parm.setValue("indexid", m_indexId);
		// Enable and disable share one request code and differ only in this flag, "1" or "0";
		// m_status is updated locally only when the call returns 0.
		parm.setValue("enable", "1");
		int r = xmit(t);
		if (r == 0)
			m_status = "1";
		return r;
	}

	public int disable(String sessionId)
	{
		m_op = 1;

		if (m_indexId == null || m_indexId.trim().length() == 0)
		{
			setLastError(webMsg("aggr.edit", "Invalid Index Id"));
			return 3;
		}

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 1616);
		parm.setValue("indexid", m_indexId);
		parm.setValue("enable", "0");
		int r = xmit(t);
		if (r == 0)
			m_status = "0";		
		return r;
	}

	// handle response here
	public int xmitResponse(altTransact t)
	{
		// A nonzero code records the error and leaves all cached lists as they were.
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else if (m_op == 1)
		{
		}
		else if (m_op == 2)
		{
			// Cleared before refilling so the lists hold only the latest reply; an empty result
			// leaves them empty.
			m_fieldIds.clear();
			m_fieldDescs.clear();
			altParmResult pr = (altParmResult)t.m_data;
			for (int i = 0; i < pr.count(); i++)
			{
				altParmVector a = pr.get(i);
				// Columns 3 and 4 of each result row hold the field id and description; the
				// component branch below reads columns 2 and 3 instead.
				m_fieldIds.addElement(a.get(3));
				m_fieldDescs.addElement(a.get(4));
			}
		}
		else if (m_op == 3)
		{
			m_comps.clear();
			m_compDescs.clear();
			altParmResult pr = (altParmResult)t.m_data;
			for (int i = 0; i < pr.count(); i++)
			{
				altParmVector a = pr.get(i);
				m_comps.addElement(a.get(2));
				m_compDescs.addElement(a.get(3));
			}
		}
		else if (m_op == 4)
		{
			altParmHashtable parm = (altParmHashtable)t.m_parm;
			m_fullCompId = parm.getValue("fullid");
		}
		return t.m_rCode;
	}

	public int getFieldCount()
	{
		return m_fieldIds.size();
	}

	public String getFieldId(int index)
	{
		// An out-of-range index returns null rather than throwing; the other index getters do the
		// same.
		if (index < 0 || index >= m_fieldIds.size())
			return null;
		return (String)m_fieldIds.elementAt(index);
	}

	public String getFieldDesc(int index)
	{
		if (index < 0 || index >= m_fieldDescs.size())
			return null;
		return (String)m_fieldDescs.elementAt(index);
	}

	public int getCompIndexCount()
	{
		return m_comps.size();
	}

	public String getCompIndexId(int index)
	{
		if (index < 0 || index >= m_comps.size())
			return null;
		return (String)m_comps.elementAt(index);
	}

	public String getCompIndexDesc(int index)
	{
		if (index < 0 || index >= m_compDescs.size())
			return null;
		return (String)m_compDescs.elementAt(index);
	}

	/**
	 * Appends, in cached order, each field whose id is not in used, keeping id and description
	 * aligned. Example: fields [A, B, C] with used [B] append A and C to vIds and their
	 * descriptions to vDescs.
	 */
	public void makeFieldListEx(Vector used, Vector vIds, Vector vDescs)
	{
		for (int i = 0; i < m_fieldIds.size(); i++)
		{
			String id = (String)m_fieldIds.elementAt(i);
			boolean usedField = false;
			for (int j = 0; j < used.size(); j++)
			{
				String s = (String)used.elementAt(j);
				if (id.equals(s))
				{
					usedField = true;
					break;
				}
			}
			if (usedField == false)
			{
				vIds.addElement(id);
				vDescs.addElement(m_fieldDescs.elementAt(i));
			}
		}
	}

	/**
	 * Maps an upper-case property name to its value and returns "" for any other name; s must be
	 * non-null.
	 */
	public String getField(String s)
	{
		if (s.equals("INDEXID"))
			return m_indexId;
		else if (s.equals("DESCR"))
			return m_descr;
		else if (s.equals("USERSCLASS"))
			return m_userSClass;
		else if (s.equals("ADMINSCLASS"))
			return m_adminSClass;
		else if (s.equals("FIELDALG"))
			return m_fieldAlg;
		else if (s.equals("FILTERALG"))
			return m_filterAlg;
		return "";
	}

	private String webMsg(String key, String msg)
	{
		// Without an altWebMsg the given fallback text is returned unchanged.
		if (m_wMsg != null)
			return m_wMsg.getMsg(key, msg);
		return msg;
	}
}
