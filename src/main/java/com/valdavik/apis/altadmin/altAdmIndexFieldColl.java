/*
 * Retrieves the field list of one index and keeps each returned row as an altAdmIndexField in
 * m_fields. retrieveFields sets m_op to 1 before sending, and the response handler reads m_op to
 * decide that the reply data is a row result to unpack. After a retrieval, findField looks a field
 * up by user column, and the two indexing methods give positional access to the same vector.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmIndexFieldColl extends altApiBase
{
	// operational information
	private int m_op;

	// public collections
	public Vector m_fields;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmIndexFieldColl(altConnectBase connect, boolean saveOrg)
	{
		m_fields = new Vector();
		setConnect(connect);
		m_saveOrg = saveOrg;
	}

	////////////////////////////////////////////////////////////////////////////
	// collection retrieval
	public int retrieveFields(String cookie, String indexId)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1148);
		ph.setValue("indexid", indexId);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// response handler
	public int xmitResponse(altTransact t)
	{
		// check for errors
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else if (m_op == 1)    // initialize
		{
			altParmResult pr = (altParmResult)t.m_data;
			if (pr != null)
			{
				// Rows are appended without clearing m_fields, so a second retrieval on the same
				// object adds to the entries already held. Columns 2 to 6 fill the five properties
				// in order; columns 0 and 1 are not read.
				for (int i = 0; i < pr.count(); i++)
				{
					altParmVector pv = pr.get(i);
					altAdmIndexField field = new altAdmIndexField(getConnect());
					field.m_indexId = pv.get(2);
					field.m_userColumn = pv.get(3);
					field.m_descr = pv.get(4);
					field.m_fieldTypeId = pv.get(5);
					field.m_userSClass = pv.get(6);
					m_fields.addElement(field);
				}
			}
		}

		// return any parse data
		if (m_saveOrg)
		{
			// Runs whether or not the reply was an error, so with saveOrg true m_xmlData holds the
			// raw original response of the latest call.
			m_xmlData = t.m_orgData;
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// get the selected field
	public altAdmIndexField findField(String col)
	{
		// find the field in the collection
		altAdmIndexField field = null;
		for (int i = 0; i < m_fields.size(); i++)
		{
			field = (altAdmIndexField)m_fields.elementAt(i);
			// field is reset to null after each mismatch, so the first matching entry is returned,
			// and an empty collection or no match returns null.
			if (field.m_userColumn.equals(col))
			{
				break;
			}
			field = null;
		}

		// return the field
		return(field);
	}

	////////////////////////////////////////////////////////////////////////////
	// collection indexing methods
	public int getCollCount()
	{
		return(m_fields.size());
	}
	public altApiBase getCollObject(int index)
	{
		// Negative or too-large indexes return null instead of throwing.
		if ((index >= 0) && (index < m_fields.size()))
		{
			return((altApiBase)m_fields.elementAt(index));
		}
		return(null);
	}
}
