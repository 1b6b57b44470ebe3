/*
 * Retrieves the list of index definitions and turns each returned row into an altAdmOpenIndex
 * stored in m_indexes. retrieveIndexes sets m_op to 1 so the response handler unpacks the reply as
 * rows. Each built index shares this collection's connection and message source, so it can be
 * edited with its own methods. findIndex and the indexing methods then read the same vector.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmOpenIndexColl extends altApiBase
{
	// private members
	private int m_op;
	/**
	 * Handed to every index built from a reply, so their validation messages come from the same
	 * source.
	 */
	private altWebMsg m_wMsg;

	// public collections
	public Vector m_indexes;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmOpenIndexColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg)
	{
		m_indexes = new Vector();
		setConnect(connect);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}

	////////////////////////////////////////////////////////////////////////////
	// collection retrieval
	public int retrieveIndexes(String cookie)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		// Only what createParm sets up is sent; no named values are added.
		createParm(t, cookie, 1140);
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
				// Columns 2 to 14 fill thirteen properties in order; columns 0 and 1 are not read.
				// m_indexes is not cleared first, so repeated retrievals add to the existing
				// entries.
				for (int i = 0; i < pr.count(); i++)
				{
					altParmVector pv = pr.get(i);
					altAdmOpenIndex index = new altAdmOpenIndex(getConnect(), m_wMsg);
					index.m_indexId = pv.get(2);
					index.m_descr = pv.get(3);
					index.m_userSClass = pv.get(4);
					index.m_adminSClass = pv.get(5);
					index.m_userTable = pv.get(6);
					index.m_hasElements = pv.get(7);
					index.m_hasDuplicates = pv.get(8);
					index.m_secureColumn = pv.get(9);
					index.m_indexValidationModule = pv.get(10);
					index.m_searchValidationModule = pv.get(11);
					index.m_indexType = pv.get(12);
					index.m_elementType = pv.get(13);
					index.m_status = pv.get(14);
					m_indexes.addElement(index);
				}
			}
		}

		// return any parse data
		if (m_saveOrg)
		{
			// Runs for error replies too, so with saveOrg true m_xmlData holds the raw response of
			// the latest call.
			m_xmlData = t.m_orgData;
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// get the selected index
	public altAdmOpenIndex findIndex(String indexId)
	{
		// find the index in the collection
		altAdmOpenIndex index = null;
		for (int i = 0; i < m_indexes.size(); i++)
		{
			index = (altAdmOpenIndex)m_indexes.elementAt(i);
			// Exact, case-sensitive match on index id; the first match is returned, and no match
			// or an empty collection returns null.
			if (index.m_indexId.equals(indexId))
			{
				break;
			}
			index = null;
		}

		// return the index
		return(index);
	}

	////////////////////////////////////////////////////////////////////////////
	// collection indexing methods
	public int getCollCount()
	{
		return(m_indexes.size());
	}
	public altApiBase getCollObject(int index)
	{
		// Out-of-range indexes, including negative ones, return null.
		if ((index >= 0) && (index < m_indexes.size()))
		{
			return((altApiBase)m_indexes.elementAt(index));
		}
		return(null);
	}
}
