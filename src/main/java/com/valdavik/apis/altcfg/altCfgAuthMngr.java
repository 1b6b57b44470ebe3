package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttr;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * This class represents an authority manager definition. It has all the
 * properties of an authority manager and will do create, update, and delete of
 * authority managers. There are methods used to manage some of the properties
 * of the authority manager. There is a method to add engines to authentication
 * mangers.
 */

public class altCfgAuthMngr extends altApiBase {
	/**
	 * The operation request for the xmit transaction. Used internally.
	 */

	private int m_op;

	/**
	 * Web Message object.
	 */

	private altWebMsg m_wMsg = null;

	/**
	 * Authority manager id.
	 */

	public String m_authMngrId = "";

	/**
	 * Description of authority manager.
	 */

	public String m_descr = "";

	/**
	 * Authority manager class id.
	 */

	public String m_authMngrClassId = "";

	/**
	 * Server id. If there is no server then blank.
	 */

	public String m_serverId = "";

	/**
	 * Security class of authority manager.
	 */

	public String m_adminSClass = "";

	/**
	 * Engine ids, parsed from a comma separated list.
	 */

	public Vector m_engines;

	/**
	 * Authority manager attribute collection.
	 */

	public altAdmAttrColl m_attrs;

	/**
	 * Class based authority manager attributes collection.
	 */

	public altAdmAttrColl m_clsAttrs;

	/**
	 * Containted authentication managers.
	 */

	public Vector m_containedAuths = new Vector();

	/**
	 * Constructor.
	 * 
	 * @param connect
	 *            Pass altConnectBase class that inits connection with the
	 *            server.
	 * @param msg
	 *            Web message object, may be null.
	 */

	public altCfgAuthMngr(altConnectBase connect, altWebMsg msg) {
		// The connection is kept so that retrieveAttrs and getContainedAuths can build their
		// attribute collections on it.
		setConnect(connect);
		// May be null. webMsg then falls back to the default English text.
		m_wMsg = msg;
	}

	/**
	 * Set engines of authentication manager.
	 * 
	 * @param engineIds
	 *            Engine ids comma delimited.
	 */

	public void setEngines(String engineIds) {
		// This replaces the whole engine list. m_engines stays null until this method is called,
		// and hasEngine depends on it being set.
		m_engines = parseCommaString(engineIds);
	}

	/**
	 * Create a new authority manager.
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

		if (m_authMngrId == null || m_authMngrId.trim().length() == 0) {
			// Validation failures return 3 without sending anything, and getLastError then holds
			// the text.
			setLastError(webMsg("altcfg.authmngredit",
					"Invalid Authority Manager Id"));
			// This is the same code used by update and addAttr for local validation errors.
			return 3;
		}

		// An all-blank string fails here just as an empty one does, because the value is trimmed
		// first.
		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("altcfg.authmngredit", "Invalid Description"));
			return 3;
		}

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1411);

		// The class id and server id are sent only on create. Update sends neither, so they cannot
		// be changed through update.
		parms.setValue("authmngrid", m_authMngrId);
		parms.setValue("descr", m_descr);
		parms.setValue("classid", m_authMngrClassId);
		parms.setValue("serverid", m_serverId);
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
	 * Update an existing authority manager.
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

		if (m_authMngrId == null || m_authMngrId.trim().length() == 0) {
			// These checks are the same as in create. The server id and class id are not checked
			// here.
			setLastError(webMsg("altcfg.authmngredit",
					"Invalid Authority Manager Id"));
			return 3;
		}

		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("altcfg.authmngredit", "Invalid Description"));
			return 3;
		}

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1412);

		// m_authMngrClassId and m_serverId are left out of the update request.
		parms.setValue("authmngrid", m_authMngrId);
		parms.setValue("descr", m_descr);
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
	 * Delete an authority manager.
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

		altParmHashtable parms = createParm(tr, sessionId, 1413);

		// Delete does no local check on the id, so an empty id is sent to the server.
		parms.setValue("authmngrid", m_authMngrId);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Retrieve authority manager properties.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int retrieveAttrs(String sessionId) {
		// A fresh collection is built on each call, so attributes from an earlier call are
		// dropped. The false argument means its raw XML is not kept.
		m_attrs = new altAdmAttrColl(getConnect(), false);
		return m_attrs.retrieveAuthMngrAttrs(sessionId, m_authMngrId);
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

	public int retrieveClassAttrs(String sessionId) {
		// This looks up attributes by the class id, not by the manager id.
		m_clsAttrs = new altAdmAttrColl(getConnect(), false);
		return m_clsAttrs.retrieveAuthMngrClassAttrs(sessionId,
				m_authMngrClassId);
	}

	/**
	 * Add an attribute to the authority manager.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @param attr
	 *            Attribute to set.
	 * @param value
	 *            Value of attribute.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int addAttr(String sessionId, String attr, String value) {
		/*
		 * set operation
		 */

		m_op = 1;

		/*
		 * perform validation.
		 */

		if (attr == null || attr.trim().length() == 0) {
			// A blank attribute name is refused before anything is sent.
			setLastError(webMsg("altcfg.authmngredit", "Invalid Attribute"));
			return 3;
		}

		// A blank value is refused too. setContainedAuths therefore uses deleteAttr, not addAttr,
		// when the list is empty.
		if (value == null || value.trim().length() == 0) {
			setLastError(webMsg("altcfg.authmngredit",
					"Invalid Attribute Value"));
			return 3;
		}

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		altParmHashtable parms = createParm(tr, sessionId, 1415);

		// The attribute is sent under this manager's id, so m_authMngrId must be set first.
		parms.setValue("authmngrid", m_authMngrId);
		parms.setValue("attr", attr);
		parms.setValue("value", value);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Delete an attribute from the authority manager.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @param attr
	 *            Attribute to delete.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int deleteAttr(String sessionId, String attr) {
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

		altParmHashtable parms = createParm(tr, sessionId, 1416);

		// No value is sent. The attribute is removed by name only.
		parms.setValue("authmngrid", m_authMngrId);
		parms.setValue("attr", attr);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Get contained authentication managers.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */
	public int getContainedAuths(String sessionId) {
		/*
		 * get attributes of authentication manager.
		 */

		m_attrs = new altAdmAttrColl(getConnect(), false);
		// This overwrites m_attrs, the same field retrieveAttrs fills.
		int ret = m_attrs.retrieveAuthMngrAttrs(sessionId, m_authMngrId);
		// On failure m_containedAuths keeps its earlier contents.
		if (ret == 0) {
			/*
			 * loop through collection and see if we have a containment attribut.
			 * If one is found then parse the comma delimited list of
			 * authentication managers and set vector accordingly.
			 */

			for (int i = 0; i < m_attrs.m_attrs.size(); ++i) {
				// The elements are cast to altAdmAttr, so the inner vector must hold only that
				// type.
				altAdmAttr pe = (altAdmAttr) m_attrs.m_attrs.get(i);
				// The name is matched ignoring case, and only the first CONTAIN attribute is used.
				if (pe.m_attr.equalsIgnoreCase("CONTAIN")) {
					// If no CONTAIN attribute exists, m_containedAuths is not cleared and keeps
					// its earlier value.
					m_containedAuths = parseCommaString(pe.m_val);
					break;
				}
			}
		}

		/*
		 * return result code.
		 */

		return ret;
	}

	/**
	 * Set contained authentication managers.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */
	public int setContainedAuths(String sessionId) {
		// The ids are joined with commas, then the last comma is cut off. For example, a and b
		// give "a,b,", which is sent as "a,b".
		String s = "";

		// An empty list deletes the attribute, because addAttr refuses a blank value.
		if (m_containedAuths.size() > 0) {
			/*
			 * loop through and create comma delimted list.
			 */

			for (int i = 0; i < m_containedAuths.size(); ++i) {
				// Every element must be a String. The ids are not escaped, so an id that holds a
				// comma would split when parsed again.
				s += (String) m_containedAuths.get(i) + ",";
			}

			/*
			 * add attribute.
			 */

			return addAttr(sessionId, "CONTAIN", s.substring(0, s.length() - 1));
		} else {
			/*
			 * delete attribute if nothing to add.
			 */

			return deleteAttr(sessionId, "CONTAIN");
		}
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
			// Every operation here only reports success or failure, and none of them parses
			// response data.
			setLastError(tr.m_errMsg, tr.m_reason1, tr.m_reason2);
		} else {
			/*
			 * do stuff based on operation.
			 */

			switch (m_op) {
			// A successful create, update, delete or attribute change leaves the fields as they
			// were set before the call.
			case 1: {
				// Nothing is stored from a successful reply.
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
	 * Determine if authority has given engine.
	 * 
	 * @param engineId
	 *            Name of engine to check to see if in list.
	 * @return Return true if engine in list or false if not.
	 */

	public boolean hasEngine(String engineId) {
		// This throws if m_engines is still null, that is, if setEngines was never called. The
		// comparison is exact and case sensitive.
		boolean ret = false;

		/*
		 * loop through engines.
		 */

		for (int i = 0; i < m_engines.size(); ++i) {
			// Each element is cast to String, as produced by parseCommaString.
			String id = (String) m_engines.elementAt(i);
			if (id.equals(engineId)) {
				ret = true;
				break;
			}
		}

		/*
		 * return find indicator.
		 */

		return ret;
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
		// The field names are upper-case keys and must match exactly. Any unknown name returns an
		// empty string.
		if (field.equals("AUTHMNGRID")) {
			return m_authMngrId;
		} else if (field.equals("DESCR")) {
			return m_descr;
		} else if (field.equals("CLASSID")) {
			return m_authMngrClassId;
		} else if (field.equals("SERVERID")) {
			return m_serverId;
		} else if (field.equals("ADMINSCLASS")) {
			return m_adminSClass;
		} else if (field.equals("DETAIL")) {
			// DETAIL is a display string built from the class id, not a stored field.
			return "Class - " + m_authMngrClassId;
		} else {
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
		// The key chooses the message group and def is used when no lookup object was given.
		if (m_wMsg != null) {
			return m_wMsg.getMsg(key, def);
		} else {
			return def;
		}
	}
}
