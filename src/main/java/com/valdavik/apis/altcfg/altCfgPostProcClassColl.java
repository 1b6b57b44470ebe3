package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Holds every Post Processor Class returned by retrieve, as altCfgPostProcClass objects.
 */
public class altCfgPostProcClassColl extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	//****************************************************************************
	//           D A T A   M E M B E R S
	//****************************************************************************
	public Vector m_postProcs;

	//****************************************************************************
	//           C O N S T R U C T O R S
	//****************************************************************************
	public altCfgPostProcClassColl(altConnectBase conn,boolean saveOrg,altWebMsg wMsg)
	{
		m_postProcs = new Vector();
		setConnect(conn);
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
	//		Retrieve all Post Processor Classes.
	//****************************************************************************
	public int retrieve(String epid)
	{
		int rCode;
		altTransact t;

		// m_postProcs is not cleared, so calling retrieve twice lists every class twice.
		m_op = 1;
		t = newTransact(200,"DATA");
		createParm(t,epid,1470);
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
		altCfgPostProcClass p;

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
		else if (m_op == 1)
		{
			// Columns 2 to 6 of each row hold the class id, description, runtime module, admin
			// module and admin class. Columns 0 and 1 are skipped.
			r = (altParmResult) t.m_data;
			for (i = 0; i < r.count(); i++)
			{
				v = r.get(i);
				p = new altCfgPostProcClass(getConnect(),m_wMsg);
				p.m_postProcClassId = v.get(2);
				p.m_descr = v.get(3);
				p.m_runtimeModule = v.get(4);
				p.m_adminModule = v.get(5);
				p.m_adminSClass = v.get(6);
				m_postProcs.addElement(p);
			}
		}
		// When m_saveOrg is set, the raw reply is kept whether the request succeeded or not.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;

		return(t.m_rCode);
	}

	//****************************************************************************
	//      Function: findPostProcClass()
	//
	//    DESCRIPTION:
	//		Returns the Post Processor class that has the specified Id, else NULL.
	//****************************************************************************
	public altCfgPostProcClass findPostProcClass(String id)
	{
		altCfgPostProcClass p = null;
		int i;

		for (i = 0; i < m_postProcs.size(); i++)
		{
			p = (altCfgPostProcClass) m_postProcs.elementAt(i);
			// Returns the first exact match, or null when nothing matches.
			if (p.m_postProcClassId.equals(id))
				break;
			else
				p = null;
		}

		return(p);
	}

	//**********************************************************************
	//	Coll Support Functions
	//**********************************************************************
	@Override
	public int getCollCount()
	{
		return(m_postProcs.size());
	}

	@Override
	public altApiBase getCollObject(int idx)
	{
		// An index out of range gives null instead of throwing.
		if (idx >= 0 && idx < m_postProcs.size())
			return((altApiBase) m_postProcs.elementAt(idx));
		else
			return(null);
	}

}
