package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One Post Processor record, its engine id list, its attributes and its class attributes. hfGroup
 * is filled by getGroup.
 */
public class altCfgPostProc extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	//****************************************************************************
	//           D A T A   M E M B E R S
	//****************************************************************************
	public String m_postProcId;
	public String m_descr;
	public String m_postProcClassId;
	public String m_serverId;
	public String m_adminSClass;
	public Vector m_engines;
	public altAdmAttrColl m_attrs;
	public altAdmAttrColl m_clsAttrs;
	public HashMap hfGroup;
	public Hashtable m_htFileGroup;

	//****************************************************************************
	//           C O N S T R U C T O R S
	//****************************************************************************
	public altCfgPostProc(altConnectBase conn,altWebMsg wMsg)
	{
		// hfGroup is created here, but m_engines, m_attrs, m_clsAttrs and m_htFileGroup stay null
		// until they are set or retrieved.
		hfGroup = new HashMap();
		m_postProcId = "";
		m_descr = "";
		m_postProcClassId = "";
		m_serverId = "";
		m_adminSClass = "";
		setConnect(conn);
		m_wMsg = wMsg;
	}

	//****************************************************************************
	//           M E T H O D S
	//****************************************************************************
	//****************************************************************************
	//      Function: setEngines()
	//
	//    DESCRIPTION:
	//		Set the engines from a comma separated list of engine ids.
	//****************************************************************************
	public void setEngines(String engines)
	{
		// The engine list is replaced each time. hasEngine depends on this list being set first.
		m_engines = parseCommaString(engines);
	}

	//****************************************************************************
	//      Function: create()
	//
	//    DESCRIPTION:
	//		Use the data members to create a new Post Proc.
	//****************************************************************************
	public int create(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;
		// Only the id and description are required. The class id and server id are sent even when
		// empty.
		if (m_postProcId == null || m_postProcId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Post Processor Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Description"));
			return(3);
		}

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1421);

		h.setValue("postprocid",m_postProcId);
		h.setValue("descr",m_descr);
		h.setValue("classid",m_postProcClassId);
		h.setValue("serverid",m_serverId);
		h.setValue("adminsclass",m_adminSClass);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: update()
	//
	//    DESCRIPTION:
	//		Update the Post Proc
	//****************************************************************************
	public int update(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		if (m_postProcId == null || m_postProcId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Post Processor Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Description"));
			return(3);
		}

		// update sends only the id, description and admin class (code 1422). The class id and
		// server id cannot be changed through this call.
		t = newTransact(200,"DATA");
		h = createParm(t,epid,1422);

		h.setValue("postprocid",m_postProcId);
		h.setValue("descr",m_descr);
		h.setValue("adminsclass",m_adminSClass);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: delete()
	//
	//    DESCRIPTION:
	//		Delete this Post Processor.
	//****************************************************************************
	public int delete(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		t = newTransact(200,"DATA");
		// delete does not check the id, so an empty id is passed on to the server unchanged.
		h = createParm(t,epid,1423);

		h.setValue("postprocid",m_postProcId);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: retrieveAttrs()
	//
	//    DESCRIPTION:
	//		The attributes are placed in the attrs data member.
	//****************************************************************************
	public int retrieveAttrs(String epid)
	{
		int rc;

		m_attrs = new altAdmAttrColl(getConnect(),false);
		rc = m_attrs.retrievePostProcAttrs(epid,m_postProcId);
		return(rc);
	}

	//****************************************************************************
	//      Function: retrieveClassAttrs()
	//
	//    DESCRIPTION:
	//		The class attributes are placed in the clsAttrs data member.
	//****************************************************************************
	public int retrieveClassAttrs(String epid)
	{
		int rc;

		m_clsAttrs = new altAdmAttrColl(getConnect(),false);
		// The class attributes are looked up by m_postProcClassId, so that field must be set
		// before this call.
		rc = m_clsAttrs.retrievePostProcClassAttrs(epid,m_postProcClassId);
		return(rc);
	}

	//****************************************************************************
	//      Function: addAttr()
	//
	//    DESCRIPTION:
	//		Add the attribute to the Post Processor.
	//****************************************************************************
	public int addAttr(String epid,String attr,String val)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;
		// An attribute name or value that is null or blank is refused with code 3 and nothing is
		// sent.
		if (attr == null || attr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Attribute"));
			return(3);
		}

		if (val == null || val.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.postprocedit","Invalid Attribute Value"));
			return(3);
		}

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1425);

		h.setValue("postprocid",m_postProcId);
		h.setValue("attr",attr);
		h.setValue("value",val);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: deleteAttr()
	//
	//    DESCRIPTION:
	//		Delete the attribute from the Post Processor.
	//****************************************************************************
	public int deleteAttr(String epid,String attr)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		// deleteAttr does not check the attribute name, unlike addAttr.
		t = newTransact(200,"DATA");
		h = createParm(t,epid,1426);

		h.setValue("postprocid",m_postProcId);
		h.setValue("attr",attr);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: getGroup()
	//
	//    DESCRIPTION:
	//		The group information is returned in hfGroup.
	//****************************************************************************
	public int getGroup(String epid,String file)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		// Op 2 tells xmitResponse to read a group reply into hfGroup. All other requests here use
		// 1, which needs no parsing.
		m_op = 2;
		hfGroup.clear();

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1431);

		// The parameter key for the file is "m_file", not "file".
		h.setValue("m_file",file);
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

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
		else
		{
			if (m_op == 1)
			{
			}

			if (m_op == 2)
			{
				// Each row's column 0 is stored under its row index as an Integer key, for example
				// row 0 becomes key 0. getGroup clears hfGroup before each request, so only this
				// reply's rows are present.
				r = (altParmResult) t.m_data;
				for (i = 0; i < r.count(); i++)
				{
					v = r.get(i);
					hfGroup.put(i,v.get(0));
				}
			}
		}

		return(t.m_rCode);
	}

	//****************************************************************************
	//          Function: getField()
	//
	// DESCRIPTION:
	//		Returns the value of the named field, else an empty string.
	//****************************************************************************
	@Override
	public String getField(String fld)
	{
		if (fld.equals("POSTPROCID"))
			return(m_postProcId);
		else if (fld.equals("DESCR"))
			return(m_descr);
		else if (fld.equals("CLASSID"))
			return(m_postProcClassId);
		else if (fld.equals("SERVERID"))
			return(m_serverId);
		else if (fld.equals("ADMINSCLASS"))
			return(m_adminSClass);
		else if (fld.equals("DETAIL"))
			return("Class - " + m_postProcClassId);
		else
			return("");
	}

	/**
	 * Exact, case-sensitive search of the engine id list. setEngines must have been called first,
	 * because m_engines starts null.
	 */
	public boolean hasEngine(String engineId)
	{
		boolean rc;
		int i;

		rc = false;
		for (i = 0; i < m_engines.size(); i++)
		{
			if (((String) m_engines.elementAt(i)).equals(engineId))
			{
				rc = true;
				break;
			}
		}

		return(rc);
	}

	private String webMsg(String key, String defaultMsg)
	{
		if (m_wMsg != null)
			return(m_wMsg.getMsg(key, defaultMsg));
		else
			return(defaultMsg);
	}

}
