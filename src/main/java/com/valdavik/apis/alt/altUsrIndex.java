/*
 * Builds and sends requests that insert, update or delete an element's index values, and reads an
 * element's index fields back. Values are staged with setIndex and then addIndexValue into a
 * two-level table keyed first by index id and then by field name. create, update and updateExt
 * flatten that table into an altParmList sent as the request data. getFields fills the table and
 * two parallel vectors of names and values that the getters read. setIndex must come first,
 * because m_indexId addresses every request and keys the table.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altConditionList;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Index values are stored per index id in m_indexs before create or update; getFields replaces
 * that table with the fields it read, stored under the current index id.
 */
public class altUsrIndex extends altApiBase
{
	/**
	 * Set to 1 by each write and to 2 by getFields; only 2 changes any state in xmitResponse.
	 */
	private int		m_op;
	public String	m_indexId;

	// to store
	public Hashtable m_indexs;

	// for retrieval
	public Vector	m_vIndexs;
	/**
	 * Parallel to m_vIndexs, so the same index gives a field's name and its value.
	 */
	public Vector	m_vIndexVals;


	public altUsrIndex(altConnectBase con)
	{
		setConnect(con);
	}

	//
	// user methods
	//
	public void setIndex(String id)
	{
		m_indexId = id;
	}

	public void addIndexValue(String field, String value)
	{
		// The table is created on first use; clearIndexes sets it back to null, so the next value
		// starts a fresh table.
		if (m_indexs == null)
			m_indexs = new Hashtable();

		// Putting a field a second time under the same index id replaces its earlier value.
		Hashtable h = (Hashtable) m_indexs.get(m_indexId);
		if (h != null)
			h.put(field, value);

		else {
			h = new Hashtable();
			h.put(field, value);
			m_indexs.put(m_indexId, h);
		}
	}

	public void clearIndexes()
	{
		m_indexs = null;
	}

	private altParmList bundleCreateIndexes()
	{
		// Returns null when nothing is staged, so the request then carries no data.
		altParmList pl = null;
		int ii = 0;
		if (m_indexs == null)
			return pl;

		pl = new altParmList();

		Enumeration e = m_indexs.keys();
		while (e.hasMoreElements()) {
			String val = (String) e.nextElement();

			Hashtable h = (Hashtable) m_indexs.get(val);

			Enumeration eV = h.keys();
			while (eV.hasMoreElements()) {
				String key = (String) eV.nextElement();

				// Every field is tagged with the index id it was stored under.
				pl.add(new altParmField(val, key, "", (String) h.get(key), ""));
			}

			ii++;
		}

		return pl;
	}

	public int create(String elementId)
	{
		m_op = 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1340);
		h.setValue("eid", 			elementId);
		h.setValue("type", 			"insert");

		// get update values
		req.m_data = bundleCreateIndexes();

		return xmit(req);
	}

	public int update(String elementId)
	{
		m_op = 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1340);
		h.setValue("eid", 			elementId);
		h.setValue("type", 			"update");

		// get update values
		req.m_data = bundleCreateIndexes();

		return xmit(req);
	}

	/**
	 * Sends the same insert-or-update data as update, plus a condition string built by
	 * conds.parse2Sql.
	 */
	public int updateExt(String elementId, altConditionList conds)
	{
		m_op = 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1340);
		h.setValue("eid", 			elementId);
		h.setValue("type", 			"update");

		// get update values
		h.setValue("condition", 	conds.parse2Sql());
		req.m_data = bundleCreateIndexes();

		return xmit(req);
	}

	/**
	 * Sends no staged values; the index id goes both as the address and as the "index" value.
	 */
	public int delete(String elementId)
	{
		m_op = 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1341);
		h.setValue("eid", 			elementId);
		h.setValue("index", 		m_indexId);

		return xmit(req);
	}

	public int deleteExt(String elementId, altConditionList conds)
	{
		m_op = 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1346);
		h.setValue("eid", 			elementId);
		h.setValue("index", 		m_indexId);
		h.setValue("condition", 		conds.parse2Sql());

		return xmit(req);
	}


	public int getFields(String elementId)
	{
		m_op = 2;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_indexId, 1342);
		h.setValue("eid", 			elementId);
		h.setValue("index", 		m_indexId);

		return xmit(req);
	}


	//
	// xmit response method - override altApiBase
	//
	@Override
	public int xmitResponse(altTransact resp)
	{
		// store results
		if (resp.m_rCode != 0)
			setLastError(resp.m_errMsg, resp.m_reason1, resp.m_reason2);

    	else if (m_op == 1) {
		} else if (m_op == 2) {

			// The fields read are stored under the index id, as addIndexValue stores them, so a
			// later update sends them with any value added.
			Hashtable fields = new Hashtable();
			// Replaces the whole table, which drops values staged under other index ids.
			m_indexs = new Hashtable();
			m_indexs.put(m_indexId, fields);
			m_vIndexs = new Vector();
			m_vIndexVals = new Vector();
			altParmResult rs = (altParmResult) resp.m_data;
			for (int i = 0; i < rs.count(); i++) {
				altParmVector r = rs.get(i);
				fields.put(r.get(2), r.get(3));
				m_vIndexs.addElement(r.get(2));
				m_vIndexVals.addElement(r.get(3));
			}
		}

		return resp.m_rCode;
	}

	/**
	 * m_vIndexs is null until getFields succeeds, so it must run before this method and the index
	 * getters.
	 */
	public int getFieldCount()
	{
		return m_vIndexs.size();
	}

	public String getField(int idx)
	{
		if ((idx < 0) || (idx >= m_vIndexs.size()))
			return null;
		else
			return (String) m_vIndexs.elementAt(idx);
	}

	public String getFieldVal(int idx)
	{
		if ((idx < 0) || (idx >= m_vIndexVals.size()))
			return null;
		else
			return (String) m_vIndexVals.elementAt(idx);
	}

	/**
	 * Returns "" when the field or the current id's table is absent; m_indexs itself must exist,
	 * through addIndexValue or getFields.
	 */
	public String getFieldVal(String fieldName)
	{
		Hashtable fields = (Hashtable) m_indexs.get(m_indexId);
		String tmp = (fields == null) ? null : (String) fields.get(fieldName);
		if (tmp != null)
			return tmp;
		else
			return "";
	}


	public String getShortID()
	{
		// For "ab::cd::ef", sep is 2 and barwise is 6, so the result is the text between them,
		// "cd".
		int sep 	= m_indexId.indexOf("::");
		int barwise	= m_indexId.lastIndexOf("::");

		return m_indexId.substring(sep + 2, barwise);
	}
}
