package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Holds engines as altCfgEngine objects. It also builds filtered sub-collections by server or by
 * class.
 */
public class altCfgEngineColl extends altApiBase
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
	public altCfgEngineColl(altConnectBase conn,boolean saveOrg,altWebMsg wMsg)
	{
		m_engines = new Vector();
		setConnect(conn);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}

	//****************************************************************************
	//           M E T H O D S
	//****************************************************************************
	//****************************************************************************
	//      Function: retrieveAll()
	//
	//    DESCRIPTION:
	//		Retrieve all Engines.
	//****************************************************************************
	public int retrieveAll(String epid)
	{
		int rCode;
		altTransact t;

		// m_engines keeps its earlier entries, so repeated calls add duplicates.
		m_op = 1;
		t = newTransact(200,"DATA");
		createParm(t,epid,1400);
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
		altCfgEngine e;

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
		else if (m_op == 1)
		{
			// Columns 2 to 6 of each row hold the engine id, description, class id, server id and
			// admin class.
			r = (altParmResult) t.m_data;
			for (i = 0; i < r.count(); i++)
			{
				v = r.get(i);
				e = new altCfgEngine(getConnect(),m_wMsg);
				e.m_engineId = v.get(2);
				e.m_descr = v.get(3);
				e.m_engineClassId = v.get(4);
				e.m_serverId = v.get(5);
				e.m_adminSClass = v.get(6);
				m_engines.addElement(e);
			}
		}
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		return(t.m_rCode);
	}

	//****************************************************************************
	//      Function: findEngine()
	//
	//    DESCRIPTION:
	//		Returns the engine that has the specified Id, else NULL.
	//****************************************************************************
	public altCfgEngine findEngine(String id)
	{
		altCfgEngine e = null;
		int i;

		for (i = 0; i < m_engines.size(); i++)
		{
			e = (altCfgEngine) m_engines.elementAt(i);
			// The first engine with an exactly matching id is returned, or null when none matches.
			if (e.m_engineId.equals(id))
				break;
			else
				e = null;
		}

		return(e);
	}

	//****************************************************************************
	//      Function: makeCollFromServer()
	//
	//    DESCRIPTION:
	//		Returns an altCfgEngineColl instance, which represents the engines
	//		for the server with the specified serverId.
	//****************************************************************************
	public altCfgEngineColl makeCollFromServer(String sId)
	{
		altCfgEngineColl c;
		altCfgEngine e;
		int i;

		// The sub-collection never keeps the raw reply and holds the same engine objects, not
		// copies. A change made through it shows up here too.
		c = new altCfgEngineColl(getConnect(),false,m_wMsg);
		for (i = 0; i < m_engines.size(); i++)
		{
			e = (altCfgEngine) m_engines.elementAt(i);
			// Matching is exact. An sId of null matches nothing and gives an empty collection.
			if (e.m_serverId.equals(sId))
				c.m_engines.addElement(e);
		}

		return(c);
	}

	//****************************************************************************
	//      Function: makeCollFromClass()
	//
	//    DESCRIPTION:
	//		Returns an altCfgEngineColl instance, which represents the engines
	//		for the specified EngineClassId.
	//****************************************************************************
	public altCfgEngineColl makeCollFromClass(String ecId)
	{
		altCfgEngineColl c;
		altCfgEngine e;
		int i;

		c = new altCfgEngineColl(getConnect(),false,m_wMsg);
		for (i = 0; i < m_engines.size(); i++)
		{
			e = (altCfgEngine) m_engines.elementAt(i);
			// Filtering by class keeps the original order, as filtering by server does.
			if (e.m_engineClassId.equals(ecId))
				c.m_engines.addElement(e);
		}

		return(c);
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
		if (idx >= 0 && idx < m_engines.size())
			return((altApiBase) m_engines.elementAt(idx));
		else
			return(null);
	}

}
