/*
 * Fetches the property names and values of one post-processor, identified by m_id, into two
 * parallel vectors. retrieveProperty clears both vectors, sets m_op to 1 and sends an info
 * request. The response handler then appends each row's name and value in step, so getFieldCount
 * and the indexed getField read matching positions.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmPostProc extends altApiBase
{
	// private members
	private int m_op;

	// properties
	public String m_id;
	/**
	 * The string properties are not set by the constructor, so they stay null until a caller
	 * assigns them, and getField returns null for them until then.
	 */
	public String m_descr;
	public String m_details;
	public String m_adminModule;
	public Vector m_props;
	public Vector m_propVals;
	public String m_postProcClassId;
	public String m_icon;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmPostProc(altConnectBase connect)
	{
		// save the connection
		setConnect(connect);

		// initialize
		m_props = new Vector();
		m_propVals = new Vector();
	}

	////////////////////////////////////////////////////////////////////////////
	// retrieve the properties
	public int retrieveProperty(String cookie)
	{
		// setup for response
		m_op = 1;
		// Both lists are cleared before sending, so a repeat call replaces rather than extends
		// them; after a failed reply they stay empty.
		m_props.clear();
		m_propVals.clear();

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 3000);
		// m_id must be assigned beforehand, or a null id is passed.
		ph.setValue("id", m_id);
		ph.setValue("pproccmd", "info");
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
		else if (m_op == 1)    // retrieve property
		{
			altParmResult pr = (altParmResult)t.m_data;
			altParmVector pv = null;
			if (pr != null)
			{
				for (int i = 0; i < pr.count(); i++)
				{
					pv = pr.get(i);
					// Column 0 is the property name and column 1 its value, appended together so
					// index i of each list describes the same property.
					m_props.addElement(pv.get(0));
					m_propVals.addElement(pv.get(1));
				}
			}
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// publish fields
	public String getField(String name)
	{
		if (name.equals("ID")) return(m_id);
		if (name.equals("DESCR")) return(m_descr);
		if (name.equals("DETAILS")) return(m_details);
		if (name.equals("ADMINMODULE")) return(m_adminModule);
		return("");
	}
	public int getFieldCount(String name)
	{
		if (name.equals("PROP")) return(m_props.size());
		// Both keys report the size of m_props; the handler always appends to both lists together,
		// keeping them the same length.
		if (name.equals("PROPVALUE")) return(m_props.size());
		return(0);
	}
	public String getField(String name, int index)
	{
		if (name.equals("PROP"))
		{
			// An index past the end returns the text Index out of bounds instead of throwing; an
			// unknown name returns an empty string.
			if (index >= m_props.size()) return("Index out of bounds");
			return((String)m_props.elementAt(index));
		}
		if (name.equals("PROPVALUE"))
		{
			if (index >= m_propVals.size()) return("Index out of bounds");
			return((String)m_propVals.elementAt(index));
		}
		return("");
	}
}
