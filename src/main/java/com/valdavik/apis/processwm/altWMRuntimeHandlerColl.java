/*
 * Lists the runtime handler assignments of a process instance, optionally narrowed to one activity
 * class. Both retrieve overloads send the same 5002 PROCESS request. On a successful reply,
 * xmitResponse rebuilds runHandlers from the result rows, which callers then read through
 * getRunHandlerCount and getRunHandler.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMRuntimeHandlerColl extends altApiBase
{
		
	/**
	 * Set to 1 by either retrieve, so xmitResponse fills the list only for replies to a retrieve.
	 */
	private int m_op;
	private Vector<altWMRuntimeHandler> runHandlers = new Vector<altWMRuntimeHandler>();
	
	public static final String userType = "user";
	public static final String groupType = "group" ;
	public static final String createData ="$CREATEDATA";
	public static final String leaderRelation ="$LEADERRELATIONSHIP";
	
	
	public altWMRuntimeHandlerColl(altConnectBase cb) 
	{
		super();
		setConnect(cb);
	}
	
	public int retrieve(String procDefId, String version, String procInstId)
	{    	
		m_op = 1;
		
		altTransact xact = newTransact(2000,"PROCESS");
		altParmHashtable parm = createParm(xact,procDefId,5002);
		parm.setValue("def",procDefId);
		parm.setValue("rev",version);
		parm.setValue("instId",procInstId);
		
		return xmit(xact);
	}
	
	/**
	 * Sends the same request as the three-argument form, plus an actClassId filter key.
	 */
	public int retrieve(String procDefId, String version, String procInstId,String actClassId)
	{    	
		m_op = 1;
		
		altTransact xact = newTransact(2000,"PROCESS");
		altParmHashtable parm = createParm(xact,procDefId,5002);
		parm.setValue("def",procDefId);
		parm.setValue("rev",version);
		parm.setValue("instId",procInstId);
		parm.setValue("actClassId",actClassId);
		
		return xmit(xact);
	}
	public int getRunHandlerCount()
	{
		return runHandlers.size();
	}
	/**
	 * index must lie between 0 and getRunHandlerCount()-1; otherwise Vector.get throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public altWMRuntimeHandler getRunHandler(int index)
	{
		return runHandlers.get(index);
	}
	public int xmitResponse(altTransact xact)
	{
		
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg,xact.m_reason1,xact.m_reason2);
		else if(m_op == 1)
		{
			altParmResult res = (altParmResult)xact.m_data;
			// Clearing before the null check means a successful reply with no result data leaves
			// an empty list, not the rows of an earlier retrieve. A failed reply never reaches
			// this line and keeps the old list.
			runHandlers.clear();	 
			if(res != null)
			{
				for ( int i = 0; i < res.count(); i++ )
				{
					altParmVector vec = res.get(i);
					
					// Rows are positional: confId, instance, activity class, partType, partObj,
					// autoReserve, pri, otherInfo. procDefId and version come from the request.
					altWMRuntimeHandler wmHandler = new altWMRuntimeHandler(getConnect());
					// Every handler built from one reply gets the same def and rev, so a result of
					// three rows yields three handlers sharing procDefId and version.
					wmHandler.m_procDefId = ((altParmHashtable)m_out.m_parm).getValue("def");
					wmHandler.m_vesion = ((altParmHashtable)m_out.m_parm).getValue("rev");
					wmHandler.m_confId = vec.get(0);
					wmHandler.m_procInstId = vec.get(1);
					wmHandler.m_actClassId = vec.get(2);
					wmHandler.m_partType = vec.get(3);
					wmHandler.m_partObj = vec.get(4);
					wmHandler.m_autoReserve = vec.get(5);
					wmHandler.m_pri = vec.get(6);
					
					wmHandler.m_otherInfo =vec.get(7);
					
					runHandlers.addElement(wmHandler);
				}
			}			
		}
		
		return xact.m_rCode;
		
	}
	
}
