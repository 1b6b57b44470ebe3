/*
 * Retrieves the links of one index and keeps each returned row as an altAdmIndexLink in m_links.
 * retrieveLinks sets m_op to 1 before sending so the response handler unpacks the reply as a row
 * result. Afterwards findLink looks up a link by its linked index id, and the indexing methods
 * give positional access to the same vector.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmIndexLinkColl extends altApiBase
{
	// operational information
	private int m_op;

	// public collections
	public Vector m_links;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmIndexLinkColl(altConnectBase connect, boolean saveOrg)
	{
		m_links = new Vector();
		setConnect(connect);
		m_saveOrg = saveOrg;
	}

	////////////////////////////////////////////////////////////////////////////
	// collection retrieval
	public int retrieveLinks(String cookie, String indexId)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1155);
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
				// Rows are appended without clearing m_links, so repeated retrievals accumulate
				// entries. Columns 2 to 6 fill the five properties in order; columns 0 and 1 are
				// not read.
				for (int i = 0; i < pr.count(); i++)
				{
					altParmVector pv = pr.get(i);
					altAdmIndexLink link = new altAdmIndexLink(getConnect());
					link.m_indexId = pv.get(2);
					link.m_srcFieldList = pv.get(3);
					link.m_dstFieldList = pv.get(4);
					link.m_linkType = pv.get(5);
					link.m_linkIndexId = pv.get(6);
					m_links.addElement(link);
				}
			}
		}

		// return any parse data
		if (m_saveOrg)
		{
			// Runs on error replies too, so with saveOrg true m_xmlData always holds the raw
			// response of the latest call.
			m_xmlData = t.m_orgData;
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// get the selected link
	public altAdmIndexLink findLink(String linkIndexId)
	{
		// find the link in the collection
		altAdmIndexLink link = null;
		for (int i = 0; i < m_links.size(); i++)
		{
			link = (altAdmIndexLink)m_links.elementAt(i);
			// Matches on the linked index id, not the owning index id. The first match wins, and
			// no match or an empty collection returns null.
			if (link.m_linkIndexId.equals(linkIndexId))
			{
				break;
			}
			link = null;
		}

		// return the link
		return(link);
	}

	////////////////////////////////////////////////////////////////////////////
	// collection indexing methods
	public int getCollCount()
	{
		return(m_links.size());
	}
	public altApiBase getCollObject(int index)
	{
		// Out-of-range indexes, including negative ones, return null.
		if ((index >= 0) && (index < m_links.size()))
		{
			return((altApiBase)m_links.elementAt(index));
		}
		return(null);
	}
}
