package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

// This class is used to administer the process within a subprocess
public class altAdmProcSubInternal extends altApiBase
{
	private int m_op;
	/**
	 * m_from defaults to "staging" and is sent as "from" by both retrieve calls.
	 */
	public String m_id = "", m_from = "staging";
	private altParmResult m_procs;

	// Constructor
	public altAdmProcSubInternal(altConnectBase conn)
	{ setConnect(conn); }

	// Set the sub process id and source to work with
	public void setInfo(String id, String from)
	{
		m_id = id;
		m_from = from;
	}

	// Retrieve the procs for a given sub process
	public int retrieveProcs()
	{
		// Open a new transaction and add the process SProc for retrieving the procs in the sub process
		m_op = 2;
		altTransact trans = newTransact(2000,"PROCESS");
		// The sub process id is the createParm target instead of "$ADMIN$", so setInfo must run
		// before any request.
		altParmHashtable hashParm = createParm(trans,m_id,2270);
		hashParm.setValue("from",m_from);		
		return xmit(trans);
	}

	// Retrieve the available procs for a given sub process
	public int retrieveAvailProcs()
	{
		// Open a new transaction and add the process SProc for retrieving the avail procs for the sub process
		m_op = 2;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,m_id,2271);
		hashParm.setValue("from",m_from);		
		return xmit(trans);
	}

	// Add a proc to a sub process
	public int addProc(String id)
	{
		// Open a new transaction and add the process SProc for adding a proc to the sub process
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,m_id,2272);
		// Add and remove send no "from" value and leave the last retrieved list unchanged.
		hashParm.setValue("id",id);		
		return xmit(trans);
	}

	// Remove a proc from a sub process
	public int removeProc(String id)
	{
		// Open a new transaction and add the process SProc for removing a proc from the sub process
		m_op = 1;
		altTransact trans = newTransact(2000,"PROCESS");
		altParmHashtable hashParm = createParm(trans,m_id,2273);
		hashParm.setValue("id",id);		
		return xmit(trans);
	}

	// Process the xmit response
	public int xmitResponse(altTransact trans)
	{
		// Set the error if the request failed
		if (trans.m_rCode != 0)
			setLastError(trans.m_errMsg,trans.m_reason1,trans.m_reason2);
		else if (m_op == 1)
		{
			// Add/Remove proc was successful
		}
		else if (m_op == 2)
		{
			// Both retrieve calls use op 2 and overwrite the same result, so the count and the id
			// and description getters reflect whichever retrieve succeeded last; ids are column 2,
			// descriptions column 3.
			m_procs = (altParmResult)trans.m_data;
		}
		return trans.m_rCode;
	}

	// Return back the number of procs for the last retrieve procs call
	public int getProcCount()
	{
		// Before any successful retrieve the count is 0.
		if (m_procs != null) return m_procs.count();
		return 0;
	}

	// Return back the proc id for the specified proc record
	public String getProcId(int iIndex)
	{ return m_procs.get(iIndex).get(2); }

	// Return back the proc descr for the specified proc record
	public String getProcDescr(int iIndex)
	{ return m_procs.get(iIndex).get(3); }

}
