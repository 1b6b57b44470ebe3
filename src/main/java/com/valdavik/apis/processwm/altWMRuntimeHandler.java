/*
 * Wraps one runtime handler assignment of a workflow process. Its fields can be copied to and from
 * JSON and sent as PROCESS transactions that add or remove the assignment. create and delete each
 * build a request and record in m_op which one it was. xmitResponse uses that to decide whether to
 * copy back the confId returned by a successful create. Callers fill the public fields first;
 * delete sends m_confId, so it needs the value a successful create stored or one set by the
 * caller.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import net.sf.json.JSONObject;

public class altWMRuntimeHandler extends altApiBase
{
		
	public String m_confId;
	public String m_procDefId;
	public String m_procInstId;
	public String m_actClassId;
	public String m_partType;
	public String m_partObj;
	public String m_autoReserve;
	public String m_pri;
	public String m_otherInfo;
	public String m_vesion;
	
	/**
	 * Set to 1 by create and 2 by delete; xmitResponse reads it to pick how a successful reply is
	 * handled.
	 */
	private int m_op;
	
	/**
	 * These are the four participant kinds create accepts; create replaces any other m_partType
	 * with userType before sending.
	 */
	public static final String userType = "user";
	public static final String groupType = "group" ;
	public static final String createData ="$CREATEDATA";
	public static final String leaderRelation ="$LEADERRELATIONSHIP";
	
	public altWMRuntimeHandler(altConnectBase cb) 
	{
		super();
		setConnect(cb);
	}
	public JSONObject toJSONObject()
	{
		JSONObject rc = new JSONObject();
		
		rc.put("m_confId",m_confId);
		rc.put("m_procDefId",m_procDefId);
		rc.put("m_procInstId",m_procInstId);
		rc.put("m_actClassId",m_actClassId);
		rc.put("m_partType",m_partType);
		rc.put("m_partObj",m_partObj);
		rc.put("m_autoReserve",m_autoReserve);
		rc.put("m_pri",m_pri);
		
		rc.put("m_otherInfo",m_otherInfo);
		
		rc.put("m_vesion",m_vesion);
		
		return rc;
	}
	/**
	 * Each key missing from obj gives an empty string rather than null. A present value that is
	 * not a String makes the cast throw ClassCastException.
	 */
	public altWMRuntimeHandler(altConnectBase cb, JSONObject obj)
	{
		super();
		setConnect(cb);
		
		m_confId = obj.containsKey("m_confId") ? (String)obj.get("m_confId") : "";
		m_procDefId = obj.containsKey("m_procDefId") ? (String)obj.get("m_procDefId") : "";
		m_procInstId = obj.containsKey("m_procInstId") ? (String)obj.get("m_procInstId") : "";
		m_actClassId = obj.containsKey("m_actClassId") ? (String)obj.get("m_actClassId") : "";
		m_partType = obj.containsKey("m_partType") ? (String)obj.get("m_partType") : "";
		m_partObj = obj.containsKey("m_partObj") ? (String)obj.get("m_partObj") : "";
		m_autoReserve = obj.containsKey("m_autoReserve") ? (String)obj.get("m_autoReserve") : "";
		m_pri = obj.containsKey("m_pri") ? (String)obj.get("m_pri") : "";
		
		m_otherInfo = obj.containsKey("m_otherInfo") ? (String)obj.get("m_otherInfo") : "";
		
		m_vesion = obj.containsKey("m_vesion") ? (String)obj.get("m_vesion") : "";

	}
	public int create()
	{
		m_op = 1;
		
		altTransact xact = newTransact(2000,"PROCESS");
		altParmHashtable parm = createParm(xact,m_procDefId,5000);
		parm.setValue("def",m_procDefId);
		parm.setValue("rev",m_vesion);
		
		if(m_procInstId != null && !"".equals(m_procInstId))
		{
			parm.setValue("instid",m_procInstId);
		}
		
		parm.setValue("actClassId",m_actClassId);
		// An unknown or null partType falls back to user, so "role" is sent as "user". The field
		// itself is overwritten, so the object keeps the changed value after the call.
		if(!userType.equals(m_partType) && !groupType.equals(m_partType) &&
		   !createData.equals(m_partType) && !leaderRelation.equals(m_partType))
		{
			m_partType = userType;
		}
		
		parm.setValue("partType",m_partType);
		
		if(m_partObj != null && !"".equals(m_partObj))
		{
			parm.setValue("partObj", m_partObj);
		}
		// autoReserve and pri are sent for every participant kind except group.
		if(userType.equals(m_partType) ||
				 createData.equals(m_partType) || leaderRelation.equals(m_partType))
		{
			parm.setValue("autoReserve", m_autoReserve);
			parm.setValue("pri",m_pri + "");
		}
		if(m_otherInfo != null && !"".equals(m_otherInfo))
		{
			parm.setValue("otherInfo",m_otherInfo);
		}
		
		return xmit(xact);
		
	}
	
	public int delete()
	{
		m_op = 2;
		
		altTransact xact = newTransact(2000,"PROCESS");
		altParmHashtable parm = createParm(xact,m_procDefId,5001);
		parm.setValue("def",m_procDefId);
		parm.setValue("rev",m_vesion);
		parm.setValue("confId",m_confId);
		
		return xmit(xact);
	}
	
	public int xmitResponse(altTransact xact)
	{
		
		// A failed reply only records the error. After a successful create, the confId assigned by
		// the server is read back from the reply's parameters; a delete needs nothing copied.
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg,xact.m_reason1,xact.m_reason2);
		else if(m_op == 1)
		{
			altParmHashtable parm = (altParmHashtable)xact.m_parm;
			m_confId = parm.getValue("confId");
		}
		
		return xact.m_rCode;
		
	}
	
}
