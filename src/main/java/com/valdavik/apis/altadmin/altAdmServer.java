/*
 * Holds one server's settings and sends create, update, delete and restart requests through the
 * inherited newTransact, createParm and xmit calls, with the reply handled by xmitResponse. Create
 * and update check the fields before anything is sent. A failed check stores a message from webMsg
 * as the last error and returns 3 without setting m_op or transmitting. getField lets callers read
 * the fields by tag name.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * Altermation Server Alertmation API Class
 * Encapsulates the Server stats.
 *
 */
public class altAdmServer extends altApiBase {
    // Members

    public  String  m_serverId;                 // Server Name
    public  String  m_descr;                    // Description
    public  String  m_address;                  // Address
    public  String  m_port;                     // Port
    public  String  m_adminSClass;              // Admin Security Class
    /**
     * Holds the text "1" or "0", not a boolean; the constructor starts it at "0", and only create
     * sends it.
     */
    public  String  m_hasDataServer;            // Has DataServer(1/0)

    public Object   m_engines;                  // Server Engines
    public Object   m_authMngrs;                // User Authentication Managers
    public Object   m_postProcs;                // Post Processes
    public Object   m_uAuthMngrs;               // User Authentication Managers
    public Object   m_uPostProcs;               // Post Processes

    private altWebMsg m_wMsg = null;
    private int m_op;

    public altAdmServer(altConnectBase pConnect, altWebMsg wMsg) {
        m_serverId = "";
        m_descr = "";
        m_address = "";
        m_port = "";
        m_adminSClass = "";
        m_hasDataServer = "0";

        m_engines = null;
        m_authMngrs = null;
        m_postProcs = null;
        m_uAuthMngrs = null;
        m_uPostProcs = null;

        m_wMsg = wMsg;
        setConnect(pConnect);
    }

	/**
	 * The checks run in order (id, description, address, port), and the first one that fails
	 * decides the message, so a blank id and a blank port report only the id.
	 */
	public int create(String pSessionId) {

        if ((m_serverId == null) || (m_serverId.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Server Id"));
            return 3;
        }
        if ((m_descr == null) || (m_descr.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Description"));
            return 3;
        }
        if ((m_address == null) || (m_address.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Address (IP or Hostname)"));
            return 3;
        }
        if ((m_port == null) || (m_port.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid IP Port"));
            return 3;
        }
        // Integer.parseInt does not trim, so " 8080" passes the blank check above but then fails
        // here and returns 3.
        int port = 0;
        try {
            port = Integer.parseInt(m_port);
        } catch (Exception eInt) {
            setLastError(webMsg("alt.serveredit", "Invalid IP Port"));
            return 3;
        }
        // The accepted range is 0 to 32767 inclusive, so "8080" passes while "40000" parses but is
        // rejected with 3.
        if ((port < 0) || (port > 32767)) {
            setLastError(webMsg("alt.serveredit", "Invalid IP Port"));
            return 3;
        }

        m_op = 1;

        // Create new Server
        //
        // [return]authcmd - NONE
        // [parm]serverid - Server Id
        // [parm]descr - Description
        // [parm]address - IP or Hostname
        // [parm]port - IP Port
        // [parm]adminsclass - Admin Security Class
        // [parm]hasdataserver - Has DataServer(1/0)

        altTransact pTrans = newTransact(200, "DATA");
        // The request code passed to createParm selects the server action: 1201 here, 1202 in
        // update and 1203 in delete, all on transaction 200 "DATA".
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1201);
        pParm.setValue("serverid", m_serverId);
        pParm.setValue("descr", m_descr);
        pParm.setValue("address", m_address);
        pParm.setValue("port", m_port);
        pParm.setValue("adminsclass", m_adminSClass);
        pParm.setValue("hasdataserver", m_hasDataServer);

        return xmit(pTrans);
    }


	/**
	 * Runs the same blank and numeric checks as create but has no 0 to 32767 range check, so
	 * "40000" is sent; hasdataserver is not included in the request.
	 */
	public int update(String pSessionId) {

        if ((m_serverId == null) || (m_serverId.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Server Id"));
            return 3;
        }
        if ((m_descr == null) || (m_descr.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Description"));
            return 3;
        }
        if ((m_address == null) || (m_address.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid Address (IP or Hostname)"));
            return 3;
        }
        if ((m_port == null) || (m_port.trim().length() == 0)) {
            setLastError(webMsg("alt.serveredit", "Invalid IP Port"));
            return 3;
        }
        int port = 0;
        try {
            port = Integer.parseInt(m_port);
        } catch (Exception eInt) {
            setLastError(webMsg("alt.serveredit", "Invalid IP Port"));
            return 3;
        }

        m_op = 1;

        // Update Server
        //
        // [return]authcmd - NONE
        // [parm]serverid - Server Id
        // [parm]descr - Description
        // [parm]address - IP or Hostname
        // [parm]port - IP Port
        // [parm]adminsclass - Admin Security Class

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1202);
        pParm.setValue("serverid", m_serverId);
        pParm.setValue("descr", m_descr);
        pParm.setValue("address", m_address);
        pParm.setValue("port", m_port);
        pParm.setValue("adminsclass", m_adminSClass);

        return xmit(pTrans);
    }


	/**
	 * Sends only serverid and skips the checks, so an empty m_serverId goes to the server
	 * unchanged.
	 */
	public int delete(String pSessionId) {

        m_op = 1;

        // Delete a Server
        //
        // [return]authcmd - NONE
        // [parm]serverid - Server Id

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1203);
        pParm.setValue("serverid", m_serverId);

        return xmit(pTrans);
    }


	/**
	 * Uses transaction 23 with no createParm call, so no session id or server id goes with the
	 * request.
	 */
	public int restart() {
        m_op = 1;
        return xmit(newTransact(23, "DATA"));
    }



	/**
	 * Receive response from server.<br><br>
	 *
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		// A nonzero return code copies the server's message and both reasons into the last error;
		// a zero code does nothing more, since the m_op 1 branch is empty. Either way the server's
		// code is returned, and unlike the collection classes m_xmlData is not saved.
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);
		} else {

            if (m_op == 1) {

            }
        }

		return (pTransact.m_rCode);
    }


    /**
     * Tags are matched exactly and case-sensitively; "DETAIL" builds address and port together,
     * for example "host" and "8080" give "host:8080".
     */
    public String getField(String pTag) {
        if (pTag.equals("SERVERID")) return m_serverId;
        else if (pTag.equals("DESCR")) return m_descr;
        else if (pTag.equals("ADDRESS")) return m_address;
        else if (pTag.equals("PORT")) return m_port;
        else if (pTag.equals("ADMINSCLASS")) return m_adminSClass;
        else if (pTag.equals("DETAIL")) return m_address + ":" + m_port;

        // Any unmatched tag, including "HASDATASERVER", yields an empty string rather than null.
        return "";
    }

    /**
     * local web message get function
     * returns the default unless a web message source is set
     *
     */
    private String webMsg(String pToken, String pDefault) {
        // Without a message source the built-in English default is returned, so errors are still
        // readable.
        if (m_wMsg != null) {
            return m_wMsg.getMsg(pToken, pDefault);
        }
        return pDefault;
    }

}
