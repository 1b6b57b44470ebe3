package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * This class represents an authority manager class definition. It has all the
 * properties of an authority manager class and will do create, update, and
 * delete of authority manager classes.
 */

public class altCfgAuthMngrClass extends altApiBase {
	/**
	 * The operation request for the xmit transaction. Used internally.
	 */

	private int m_op;

	/**
	 * Web Message object.
	 */

	private altWebMsg m_wMsg = null;

	/**
	 * Authority manager class id.
	 */

	public String m_authMngrClassId = "";

	/**
	 * Description of authority manager class.
	 */

	public String m_descr = "";

	/**
	 * Runtime module of authentication manager.
	 */

	public String m_runtimeModule = "";

	/**
	 * Administration module of authentication manager.
	 */

	public String m_adminModule = "";

	/**
	 * Security class of authentication manager.
	 */

	public String m_adminSClass = "";

	/**
	 * Authority manager class attribute collection.
	 */

	public altAdmAttrColl m_attrs;

	/**
	 * Constructor.
	 * 
	 * @param connect
	 *            Pass altConnectBase class that inits connection with the
	 *            server.
	 * @param msg
	 *            Web message object, may be null.
	 */

	public altCfgAuthMngrClass(altConnectBase connect, altWebMsg msg) {
		// The connection is kept so that retrieveAttrs can build its collection on it.
		setConnect(connect);
		// May be null. webMsg then falls back to the default text.
		m_wMsg = msg;
	}

	/**
	 * Create a new authority manager class.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int create(String sessionId) {
		/*
		 * set operation
		 */

		m_op = 1;

		/*
		 * perform validation.
		 */

		if (m_authMngrClassId == null || m_authMngrClassId.trim().length() == 0) {
			// Local validation returns 3 without sending a request.
			setLastError(webMsg("altcfg.eclassedit", "Invalid Class Id"));
			return 3;
		}

		// All three checks trim the value first, so blank strings are refused.
		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("altcfg.eclassedit", "Invalid Description"));
			return 3;
		}

		// The runtime module is required. The admin module and security class may be blank.
		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0) {
			setLastError(webMsg("altcfg.eclassedit",
					"Invalid Runtime Module"));
			return 3;
		}

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1461);

		// The class id is sent under the key "authmngrid", the same key altCfgAuthMngr uses for a
		// manager id.
		parms.setValue("authmngrid", m_authMngrClassId);
		parms.setValue("descr", m_descr);
		parms.setValue("runtime", m_runtimeModule);
		parms.setValue("admin", m_adminModule);
		parms.setValue("adminsclass", m_adminSClass);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Update an existing authority manager class.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int update(String sessionId) {
		/*
		 * set operation
		 */

		m_op = 1;

		/*
		 * perform validation.
		 */

		if (m_authMngrClassId == null || m_authMngrClassId.trim().length() == 0) {
			// These checks are the same as in create, so update also needs a runtime module.
			setLastError(webMsg("altcfg.eclassedit", "Invalid Class Id"));
			return 3;
		}

		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("altcfg.eclassedit", "Invalid Description"));
			return 3;
		}

		if (m_runtimeModule == null || m_runtimeModule.trim().length() == 0) {
			setLastError(webMsg("altcfg.eclassedit",
					"Invalid Runtime Module"));
			return 3;
		}

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1462);

		// Update sends the same parameter set as create, under its own request number.
		parms.setValue("authmngrid", m_authMngrClassId);
		parms.setValue("descr", m_descr);
		parms.setValue("runtime", m_runtimeModule);
		parms.setValue("admin", m_adminModule);
		parms.setValue("adminsclass", m_adminSClass);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Delete an authority manager class.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int delete(String sessionId) {
		/*
		 * set operation
		 */

		m_op = 1;

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1463);

		// Delete does no local check, so a blank class id goes to the server.
		parms.setValue("authmngrid", m_authMngrClassId);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Retrieve authority manager class properties.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int retrieveAttrs(String sessionId) {
		// A new collection replaces the previous attributes on every call.
		m_attrs = new altAdmAttrColl(getConnect(), false);
		return m_attrs.retrieveAuthMngrClassAttrs(sessionId, m_authMngrClassId);
	}

	/**
	 * Override Transaction Response Method. This is called when a transaction
	 * response comes back from the xmit function.
	 * 
	 * @param tr
	 *            The completed transaction.
	 * @return The return code is after the method is done. This code gets
	 *         returned from xmit.
	 */

	@Override
	public int xmitResponse(altTransact tr) {
		/*
		 * check response code.
		 */

		if (tr.m_rCode != 0) {
			// On success no response data is parsed, so the fields keep their local values.
			setLastError(tr.m_errMsg, tr.m_reason1, tr.m_reason2);
		} else {
			/*
			 * do stuff based on operation.
			 */

			switch (m_op) {
			// All operations share m_op 1 because none of them reads a result.
			case 1: {
				// A successful reply needs no further handling.
				break;
			}
			}
		}

		/*
		 * return response code.
		 */

		return tr.m_rCode;
	}

	/**
	 * Return value from requested field.
	 * 
	 * @param field
	 *            Field Name of field to return.
	 * @return Return field value.
	 */

	@Override
	public String getField(String field) {
		// The keys are exact and upper case. Unknown keys give an empty string.
		if (field.equals("CLASSID")) {
			return m_authMngrClassId;
		} else if (field.equals("DESCR")) {
			return m_descr;
		} else if (field.equals("RUNTIMEMODULE")) {
			return m_runtimeModule;
		} else if (field.equals("ADMINMODULE")) {
			return m_adminModule;
		} else if (field.equals("ADMINSCLASS")) {
			return m_adminSClass;
		} else {
			// An empty string is returned, not null, so callers can print the value directly.
			return "";
		}
	}

	/**
	 * Get String from web message object.
	 * 
	 * @param key
	 *            Message key.
	 * @param def
	 *            Default String if key not found.
	 * @return If web Message is used then perform lookup in web message table
	 *         and return value. If no object exists then return the def string.
	 */
	private String webMsg(String key, String def) {
		// With no message object the default English text is used.
		if (m_wMsg != null) {
			return m_wMsg.getMsg(key, def);
		} else {
			return def;
		}
	}
}
