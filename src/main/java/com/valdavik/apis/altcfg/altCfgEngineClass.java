package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * One Engine Class record. The public fields are filled by the caller before create or update, or
 * by altCfgEngineClassColl from a retrieve result, and are sent to the server as they stand.
 */
public class altCfgEngineClass extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	//****************************************************************************
	//           D A T A   M E M B E R S
	//****************************************************************************
	public String m_engineClassId;
	public String m_descr;
	public String m_runtimeModule;
	public String m_adminModule;
	public String m_adminSClass;
	public altAdmAttrColl m_attrs;

	//****************************************************************************
	//           C O N S T R U C T O R S
	//****************************************************************************
	public altCfgEngineClass(altConnectBase conn,altWebMsg wMsg)
	{
		// String fields start empty rather than null, so getField returns "" for an unset field
		// and the checks in create and update report a missing value instead of throwing.
		m_engineClassId = "";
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
	//		Use the data members to create a new Engine Class.
	//****************************************************************************
	public int create(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		// xmitResponse reads m_op to decide how to handle the reply. Every request from this class
		// sets 1, and a successful reply for 1 needs no parsing.
		m_op = 1;

		// A null, empty or all-blank id, description or runtime module stops the call with code 3
		// before anything is sent. The admin module and admin class may stay empty.
		if (m_engineClassId == null || m_engineClassId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Class Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Description"));
			return(3);
		}

		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Runtime Module"));
			return(3);
		}

		t = newTransact(200,"DATA");
		// Request code 1451 selects the create action. update sends the same fields with 1452.
		h = createParm(t,epid,1451);

		h.setValue("engineid",m_engineClassId);
		h.setValue("descr",m_descr);
		h.setValue("runtime",m_runtimeModule);
		h.setValue("admin",m_adminModule);
		h.setValue("adminsclass",m_adminSClass);
		// The value returned is the code that xmitResponse gives back for this transaction.
		rCode = xmit(t);
		return(rCode);
	}

	//****************************************************************************
	//      Function: update()
	//
	//    DESCRIPTION:
	//		Use the data members to update this Engine Class.  This is the class
	//		to be updated.
	//****************************************************************************
	public int update(String epid)
	{
		int rCode;
		altTransact t;
		altParmHashtable h;

		// update applies the same three checks as create, so a record that fails them is never
		// sent.
		m_op = 1;

		if (m_engineClassId == null || m_engineClassId.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Class Id"));
			return(3);
		}

		if (m_descr == null || m_descr.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Description"));
			return(3);
		}

		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0)
		{
			setLastError(webMsg("altcfg.eclassedit","Invalid Runtime Module"));
			return(3);
		}

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1452);

		h.setValue("engineid",m_engineClassId);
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

		// delete sends only the id and does not check it first. An empty id is passed on to the
		// server as it is.
		m_op = 1;

		t = newTransact(200,"DATA");
		h = createParm(t,epid,1453);

		h.setValue("engineid",m_engineClassId);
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

		// Each call builds a new collection, so attributes from an earlier retrieve are dropped
		// even when this one fails.
		m_attrs = new altAdmAttrColl(getConnect(),false);
		rc = m_attrs.retrieveEngineClassAttrs(epid,m_engineClassId);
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
		// When the server reports an error, its message and both reasons are kept as the last
		// error. Its return code goes back to the caller unchanged in both cases.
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
		// Names match exactly and are case-sensitive. An unknown name gives "", not null. fld must
		// not be null.
		if (fld.equals("CLASSID"))
			return(m_engineClassId);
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
	 * When no message source was given, the English default text is used.
	 */
	private String webMsg(String key, String defaultMsg)
	{
		if (m_wMsg != null)
			return(m_wMsg.getMsg(key, defaultMsg));
		else
			return(defaultMsg);
	}

}
