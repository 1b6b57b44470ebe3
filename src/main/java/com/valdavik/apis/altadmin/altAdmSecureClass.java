package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * User Security Class Alertmation API Class
 * Encapsulates the User Security Class.
 *
 */
public class altAdmSecureClass extends altApiBase {
	// Members

    public  String  m_secureClassId;            // User Security Class
    public  String  m_descr;                    // Description
    public  String  m_secureType;               // Class Type
    public  String  m_adminSClass;              // Admin Security Class

    private altWebMsg m_wMsg = null;
    private int     m_op;

	/**
	 * wMsg may be null; webMsg then falls back to the built-in English defaults.
	 */
	public altAdmSecureClass(altConnectBase pConnect, altWebMsg wMsg) {
		m_secureClassId = "";
        m_descr = "";
        m_secureType = "";
        m_adminSClass = "";

        m_wMsg = wMsg;
        setConnect(pConnect);
	}

	
	/**
	 * Validation failures return 3 without sending anything; the error text is set through
	 * setLastError.
	 */
	public int create(String pSessionId, String pUserId) {
        m_op = 1;

        // Blank or whitespace-only ids are rejected. Type and admin class are not checked.
        if ((m_secureClassId == null) || (m_secureClassId.trim().length() == 0)) {
            setLastError(webMsg("altauth.sclassedit", "Invalid Security Class Id"));
            return 3;
        }
        if ((m_descr == null) || (m_descr.trim().length() == 0)) {
            setLastError(webMsg("altauth.sclassedit", "Invalid Description"));
            return 3;
        }

        // Create new secure class
        //
        // [return]authcmd - addsclass
        // [parm]id - Acting Administrators Id
        // [parm]classid - Security Class
        // [parm]descr - Description
        // [parm]type - Class Type
        // [parm]sclass - Admin Security Class

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "addsclass");
        pParm.setValue("classid", m_secureClassId);
        pParm.setValue("descr", m_descr);
        pParm.setValue("type", m_secureType);
        pParm.setValue("sclass", m_adminSClass);

        return xmit(pTrans);
    }


    /**
     * Same checks as create. The type is not sent because the server does not allow it to change.
     */
    public int update(String pSessionId, String pUserId) {
        m_op = 1;

        if ((m_secureClassId == null) || (m_secureClassId.trim().length() == 0)) {
            setLastError(webMsg("altauth.sclassedit", "Invalid Security Class Id"));
            return 3;
        }
        if ((m_descr == null) || (m_descr.trim().length() == 0)) {
            setLastError(webMsg("altauth.sclassedit", "Invalid Description"));
            return 3;
        }

        // Update secure class info - NOTE: No type, that can't be changed
        //
        // [return]authcmd - updsclass
        // [parm]id - Acting Administrators Id
        // [parm]classid - Security Class
        // [parm]descr - Description
        // [parm]sclass - Admin Security Class

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "updsclass");
        pParm.setValue("classid", m_secureClassId);
        pParm.setValue("descr", m_descr);
        pParm.setValue("sclass", m_adminSClass);

        return xmit(pTrans);
    }


    /**
     * The class id is not validated here, so an empty id is sent as is.
     */
    public int delete(String pSessionId, String pUserId) {

        m_op = 2;

        // Delete secure class
        //
        // [return]authcmd - delsclass
        // [parm]id - Acting Administrators Id
        // [parm]classid - Security Class

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "delsclass");
        pParm.setValue("classid", m_secureClassId);

        return xmit(pTrans);
    }


    /**
     * Only the privilege is validated. The role id and class id are sent unchecked.
     */
    public int addPriv(String pSessionId,
                       String pUserId,
                       String pRoleId,
                       String pPriv) {
        m_op = 3;

        if ((pPriv == null) || (pPriv.trim().length() == 0)) {
            setLastError(webMsg("altauth.sclass", "Invalid privilege"));
            return 3;
        }

        // Save a new SClass priv
        //
        // [return]authcmd - addsclasspriv
        // [parm]id - Acting Administrators Id
        // [parm]classid - Security Class
        // [parm]groupid - User Group
        // [parm]priv - Privilege

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "addsclasspriv");
        pParm.setValue("classid", m_secureClassId);
        pParm.setValue("groupid", pRoleId);
        pParm.setValue("priv", pPriv);

        return xmit(pTrans);
    }


    /**
     * Unlike addPriv, nothing is validated before sending.
     */
    public int deletePriv(String pSessionId,
                          String pUserId,
                          String pRoleId,
                          String pPriv) {

        m_op = 4;

        // Remove a SClass priv
        //
        // [return]authcmd - delsclasspriv
        // [parm]id - Acting Administrators Id
        // [parm]classid - Security Class
        // [parm]groupid - User Group
        // [parm]priv - Privilege

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "delsclasspriv");
        pParm.setValue("classid", m_secureClassId);
        pParm.setValue("groupid", pRoleId);
        pParm.setValue("priv", pPriv);

        return xmit(pTrans);
    }


	/**
	 * Receive response from server.<br><br>
	 * 
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);							
		} else {

            // Every operation code only returns the result code; no reply data is parsed.
            switch (m_op) {
                case 1:
                    break;

                case 2:
                    break;

                case 3:
                    break;

                case 4:
                    break;
            }
		}
		
		return (pTransact.m_rCode);		
    }       


    /**
     * Tags are case sensitive. Unknown tags give "".
     */
    public String getField(String pTag) {
        if (pTag.equals("SECURECLASSID")) return m_secureClassId;
        else if (pTag.equals("DESCR")) return m_descr;
        else if (pTag.equals("SECURETYPE")) return m_secureType;
        else if (pTag.equals("ADMINSCLASS")) return m_adminSClass;

        return "";
    }

    /**
     * local web message get function
     * returns the default unless a web message source is set
     *
     */
    private String webMsg(String pToken, String pDefault) {
        if (m_wMsg != null) {
            return m_wMsg.getMsg(pToken, pDefault);
        }
        return pDefault;
    }

}
