package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * One Post Processor Class record. Its checks and field layout mirror altCfgEngineClass, with its
 * own request codes and message key.
 */
public class altCfgPostProcClass extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	//****************************************************************************
	//           D A T A   M E M B E R S
	//****************************************************************************
	public String m_postProcClassId;
	public String m_descr;
	public String m_runtimeModule;
	public String m_adminModule;
	public String m_adminSClass;
	public altAdmAttrColl m_attrs;

	//****************************************************************************
	//           C O N S T R U C T O R S
	//****************************************************************************
	public altCfgPostProcClass(altConnectBase conn,altWebMsg wMsg)
	{
		// Fields start empty rather than null, so getField and the checks never see a null from a
		// fresh instance.
		m_postProcClassId = "";
		m_descr = "";
		m_runtimeModule = "";
		m_adminModule = "";
		m_adminSClass = "";

		setConnect(conn);
		m_wMsg = wMsg;
	}

	//****************************************************************************
	//           M E T H O D S
	//****************************************************************************
	//****************************************************************************
	//      Function: create()
	//
	//    DESCRIPTION:
	//		Use the data members to create a new Post Processor Class.
	//****************************************************************************
	public int create(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		// A null or blank id, description or runtime module stops the call with code 3. The admin
		// fields may stay empty.
		if (m_postProcClassId == null || m_postProcClassId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Class Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Description"));
			return(3);
		}

		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Runtime Module"));
			return(3);
		}

		t = newTransact(200,"DATA");
		// Request code 1471 selects create, and update uses 1472.
		h = createParm(t,epid,1471);

		// The class id goes under the key "postprocid", and the server expects it there.
		h.setValue("postprocid",m_postProcClassId);
		h.setValue("descr",m_descr);
		h.setValue("runtime",m_runtimeModule);
		h.setValue("admin",m_adminModule);
		h.setValue("adminsclass",m_adminSClass);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: update()
	//
	//    DESCRIPTION:
	//		Use the data members to update this Post Class.  This is the class
	//		to be updated.
	//****************************************************************************
	public int update(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		// update applies the same three checks as create before sending code 1472.
		if (m_postProcClassId == null || m_postProcClassId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Class Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Description"));
			return(3);
		}

		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.pclassedit","Invalid Runtime Module"));
			return(3);
		}

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1472);

		h.setValue("postprocid",m_postProcClassId);
		h.setValue("descr",m_descr);
		h.setValue("runtime",m_runtimeModule);
		h.setValue("admin",m_adminModule);
		h.setValue("adminsclass",m_adminSClass);
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: delete()
	//
	//    DESCRIPTION:
	//		Delete this Class.
	//****************************************************************************
	public int delete(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		m_op = 1;

		// delete (code 1473) sends only the id and does not check it.
		t = newTransact(200,"DATA");
		h = createParm(t,epid,1473);

		h.setValue("postprocid",m_postProcClassId);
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

		// Each call replaces m_attrs with a new collection, even if the retrieve then fails.
		m_attrs = new altAdmAttrColl(getConnect(),false);
		rc = m_attrs.retrievePostProcClassAttrs(epid,m_postProcClassId);
		return(rc);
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
		// On an error the server's message and both reasons become the last error. A successful op
		// 1 reply needs no parsing.
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg,t.m_reason1,t.m_reason2);
		else if (m_op == 1)
		{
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
		// Exact, case-sensitive names. An unknown name gives "", and fld must not be null.
		if (fld.equals("CLASSID"))
			return(m_postProcClassId);
		else if (fld.equals("DESCR"))
			return(m_descr);
		else if (fld.equals("RUNTIMEMODULE"))
			return(m_runtimeModule);
		else if (fld.equals("ADMINMODULE"))
			return(m_adminModule);
		else if (fld.equals("ADMINSCLASS"))
			return(m_adminSClass);
		else
			return("");
	}

	/**
	 * Falls back to the given English text when there is no message source.
	 */
	private String webMsg(String key, String defaultMsg)
	{
		if (m_wMsg != null)
			return(m_wMsg.getMsg(key, defaultMsg));
		else
			return(defaultMsg);
	}

}
