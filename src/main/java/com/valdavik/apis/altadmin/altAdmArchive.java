/*
 * Holds one archive definition as public string fields and sends the admin requests that create,
 * update or delete it and manage its volumes and filters. Each action sets m_op, builds a
 * transaction through newTransact and createParm with its own request number, fills named
 * parameters from the fields or arguments, and returns xmit's code. A failed validation returns 3
 * before anything is sent. m_archiveId is carried by every request, so it must be set before any
 * call. Error text goes through webMsg so that an optional altWebMsg can supply it.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmArchive extends altApiBase
{
	/**
	 * Set to 1 by every request; a successful reply has nothing to parse, so xmitResponse does no
	 * work on it.
	 */
	private int m_op;

	// Property : Web Messages
	private altWebMsg m_wMsg = null;

	// Archive info
	public String m_archiveId     = "";
	public String m_descr         = "";
	public String m_serverId      = "";
	public String m_machineRank   = "";
	public String m_domainRank    = "";
	public String m_usageAlgorithm= "";
	public String m_adminSClass   = "";

	// Filter usage and parameters
	public String m_fUsage        = "";
	public String m_fParms        = "";
	
	public altAdmArchive(altConnectBase connect, altWebMsg wMsg)
	{
		setConnect(connect);
		m_wMsg = wMsg;
	}

	// ----------------------------
	// create
	// ----------------------------
	public int create(String uid)
	{
		// The ranks are parsed only to validate them; the original strings m_machineRank and
		// m_domainRank are what get sent.
		int machineRank = 0, domainRank = 0;
	
		// Archive id, description and server must be non-null and contain a non-space character,
		// so " " fails after trim.
		if (m_archiveId == null || (m_archiveId.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Archive Id"));
			return 3;
		}
		if((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Description"));
			return 3;
		}
		if((m_serverId == null) || (m_serverId.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Server"));
			return 3;
		}
		// check machine rank within range
		try
		{ machineRank = Integer.parseInt(m_machineRank); }
		catch (Exception e)
		{
			// Integer.parseInt throws for null, empty, non-digit or out-of-int text such as
			// "3000000000" or " 5", and any of these rejects the archive.
			setLastError(webMsg("alt.archiveedit", "Invalid machine rank"));
			return 3;
		}
		// whatever machineRank is, its now an int
		if (machineRank < Integer.MIN_VALUE || machineRank > Integer.MAX_VALUE)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid machine rank"));
			return 3;
		}
		// check domain rank within range
		try
		{ domainRank = Integer.parseInt(m_domainRank); }
		catch (Exception e)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid domain rank"));
			return 3;
		}
		if (domainRank < Integer.MIN_VALUE || domainRank > Integer.MAX_VALUE)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid domain rank"));
			return 3;
		}

		// Validation passed; request 1165 creates the archive from the current fields.
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1165);
		parms.setValue("archiveid",   m_archiveId);
		parms.setValue("descr",       m_descr);  
		parms.setValue("server",      m_serverId);
		parms.setValue("mrank",       m_machineRank);
		parms.setValue("drank",       m_domainRank);
		parms.setValue("usage",       m_usageAlgorithm);
		parms.setValue("adminsclass", m_adminSClass);

		return xmit(xact);
	}

	// ----------------------------
	// update
	// ----------------------------
	public int update(String uid)
	{
		// Runs the same checks as create and then sends request 1166 instead of 1165, so an edit
		// form can take either path with the same fields.
		int machineRank = 0, domainRank = 0;

		if (m_archiveId == null || (m_archiveId.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Archive Id"));
			return 3;
		}
		if((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Description"));
			return 3;
		}
		if((m_serverId == null) || (m_serverId.trim().length() == 0))
		{
			setLastError(webMsg("alt.archiveedit", "Invalid Server"));
			return 3;
		}
		// check machine rank within range
		try
		{ machineRank = Integer.parseInt(m_machineRank); }
		catch (Exception e)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid machine rank"));
			return 3;
		}
		// whatever machineRank is, its now an int
		if (machineRank < Integer.MIN_VALUE || machineRank > Integer.MAX_VALUE)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid machine rank"));
			return 3;
		}
		// check domain rank within range
		try
		{ domainRank = Integer.parseInt(m_domainRank); }
		catch (Exception e)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid domain rank"));
			return 3;
		}
		if (domainRank < Integer.MIN_VALUE || domainRank > Integer.MAX_VALUE)
		{
			setLastError(webMsg("alt.archiveedit", "Invalid domain rank"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1166);
		parms.setValue("archiveid",   m_archiveId);
		parms.setValue("descr",       m_descr);  
		parms.setValue("server",      m_serverId);
		parms.setValue("mrank",       m_machineRank);
		parms.setValue("drank",       m_domainRank);
		parms.setValue("usage",       m_usageAlgorithm);
		parms.setValue("adminsclass", m_adminSClass);

		return xmit(xact);
	}

	// ----------------------------
	// delete
	// ----------------------------
	public int delete(String uid)
	{
		// No field validation here; only m_archiveId is sent, with request 1167.
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1167);
		parms.setValue("archiveid", m_archiveId);

		return xmit(xact);
	}

	// ----------------------------
	// addVolume
	// ----------------------------
	public int addVolume(String uid, String volId, String fillOrder)
	{
		int fOrder = 0;
		
		// Fill order must parse and lie in 0..9999 inclusive: "0" and "9999" pass, while "10000"
		// or "-1" return 3 with the archivevols message.
		try
		{ fOrder = Integer.parseInt(fillOrder); }
		catch (Exception e)
		{
			setLastError(webMsg("alt.archivevols", "Invalid fill order"));
			return 3;
		}
		if (fOrder < 0 || fOrder > 9999)
		{
			setLastError(webMsg("alt.archivevols", "Invalid fill order"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1170);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("volid",     volId);
		// The caller's original string is sent, not the parsed fOrder.
		parms.setValue("fillorder", fillOrder);

		return xmit(xact);
	}

	// ----------------------------
	// deleteVolume
	// ----------------------------
	public int deleteVolume(String uid, String volId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1171);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("volid",     volId);

		return xmit(xact);
	}

	// ----------------------------
	// moveVolumeUp
	// ----------------------------
	public int moveVolumeUp(String uid, String volId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1172);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("volid",     volId);
		// Up and down share request 1172 and differ only in direction, "1" for up and "2" for
		// down.
		parms.setValue("direction", "1");

		return xmit(xact);
	}

	// ----------------------------
	// moveVolumeDown
	// ----------------------------
	public int moveVolumeDown(String uid, String volId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1172);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("volid",     volId);
		parms.setValue("direction", "2");

		return xmit(xact);
	}

	// ----------------------------
	// addFilter
	// ----------------------------
	public int addFilter(String uid, String filterId, String filterUsage, String filterParms)
	{
		// Filter id, usage and parms are sent as given, with no checks.
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1173);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("fid",       filterId);
		parms.setValue("usage",     filterUsage);
		parms.setValue("parms",     filterParms);

		return xmit(xact);
	}

	// ----------------------------
	// deleteFilter
	// ----------------------------
	public int deleteFilter(String uid, String filterId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parms = createParm(xact, uid, 1174);
		parms.setValue("archiveid", m_archiveId);
		parms.setValue("fid",       filterId);

		return xmit(xact);
	}

	// ------------------------------
	// Functions extended from the base class
	// ------------------------------
	public int xmitResponse(altTransact xact)
	{
		// On a nonzero return code the server's message and two reasons become the last error;
		// success leaves the fields untouched, and unlike the collections this class does not keep
		// the raw reply.
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg, xact.m_reason1, xact.m_reason2);
		else if (m_op == 1)
		{
		}
		return xact.m_rCode;
	}

	// Get the indicated field
	public String getField(String field)
	{
		// Keys match case-sensitively in upper case; an unknown key returns an empty string and a
		// null key throws NullPointerException.
		if (field.equals("ARCHIVEID"))
			return m_archiveId;
		else if (field.equals("DESCR"))
			return m_descr;
		else if (field.equals("SERVERID"))
			return m_serverId;
		else if (field.equals("MRANK"))
			return m_machineRank;
		else if (field.equals("DRANK"))
			return m_domainRank;
		else if (field.equals("USAGE"))
			return m_usageAlgorithm;
		else if (field.equals("ADMINSCLASS"))
			return m_adminSClass;
		else if (field.equals("FUSAGE"))
			return m_fUsage;
		else if (field.equals("FPARMS"))
			return m_fParms;
		else return "";
	}

	// ----------------------------
	// Private functions
	// ----------------------------
	private String webMsg(String category, String defMsg)
	{
		// With an altWebMsg present, category and defMsg go to getMsg and its answer is returned;
		// otherwise defMsg itself is returned.
		String message = defMsg;
		if (m_wMsg != null)
			return m_wMsg.getMsg(category, defMsg);
		return message;
	}
}
