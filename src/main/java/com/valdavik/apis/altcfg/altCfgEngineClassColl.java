package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Holds every Engine Class returned by retrieve, as altCfgEngineClass objects, in server order.
 */
public class altCfgEngineClassColl extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	//****************************************************************************
	//           D A T A   M E M B E R S
	//****************************************************************************
	public Vector m_engines;

	//****************************************************************************
	//           C O N S T R U C T O R S
	//****************************************************************************
	public altCfgEngineClassColl(altConnectBase conn,boolean saveOrg,altWebMsg wMsg)
	{
		m_engines = new Vector();
		setConnect(conn);
		// m_saveOrg decides whether xmitResponse also keeps the raw reply in m_xmlData.
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}

	//****************************************************************************
	//           M E T H O D S
	//****************************************************************************
	//****************************************************************************
	//      Function: retrieve()
	//
	//    DESCRIPTION:
	//		Retrieve all Engine Classes.
	//****************************************************************************
	public int retrieve(String epid)
	{
		int rCode;
		altTransact t;

		// m_engines is not cleared here, so calling retrieve twice on one instance lists every
		// class twice.
		m_op = 1;
		t = newTransact(200,"DATA");
		createParm(t,epid,1450);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: xmitResponse()
	//
	//    DESCRIPTION:
	//		This the callback for this instance, where the XML data from the server
	//		is returned, and the application can parse the data.
	//****************************************************************************
	@Override
	public int xmitResponse(altTransact t)
	{
		int i;
		altParmVector v;
		altParmResult r;
		altCfgEngineClass e;

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
		else if (m_op == 1)
		{
			// Columns 0 and 1 of each result row are skipped. Columns 2 to 6 hold the id,
			// description, runtime module, admin module and admin class.
			r = (altParmResult) t.m_data;
			for (i = 0; i < r.count(); i++)
			{
				v = r.get(i);
				// Each entry shares this collection's connection and message source, so it can be
				// updated or deleted directly.
				e = new altCfgEngineClass(getConnect(),m_wMsg);
				e.m_engineClassId = v.get(2);
				e.m_descr = v.get(3);
				e.m_runtimeModule = v.get(4);
				e.m_adminModule = v.get(5);
				e.m_adminSClass = v.get(6);
				m_engines.addElement(e);
			}
		}
		// The raw reply is kept even when the request failed.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		return(t.m_rCode);
	}

	//****************************************************************************
	//      Function: findEngineClass()
	//
	//    DESCRIPTION:
	//		Returns the Engine class that has the specified Id, else NULL.
	//****************************************************************************
	public altCfgEngineClass findEngineClass(String id)
	{
		altCfgEngineClass e = null;
		int i;

		for (i = 0; i < m_engines.size(); i++)
		{
			e = (altCfgEngineClass) m_engines.elementAt(i);
			// The match is exact and case-sensitive, and the first match wins. If nothing matches,
			// or the list is empty, the result is null.
			if (e.m_engineClassId.equals(id))
				break;
			else
				e = null;
		}

		return(e);
	}

	//**********************************************************************
	//	Coll Support Functions
	//**********************************************************************
	@Override
	public int getCollCount()
	{
		return(m_engines.size());
	}

	@Override
	public altApiBase getCollObject(int idx)
	{
		// An index out of range gives null instead of throwing.
		if (idx >= 0 && idx < m_engines.size())
			return((altApiBase) m_engines.elementAt(idx));
		else
			return(null);
	}

}
