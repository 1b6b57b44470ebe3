package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

/**
 * Password Profile/Policy Alertmation API Class
 * Encapsulates the Password Profile.
 *
 */
public class altAdmProfile extends altApiBase {
	// Members
    public  String  m_profileId;        // Profile Id
    public  String  m_descr;            // Description
    public  String  m_pswdPolicy;       // Password Policy
    public  String  m_priority;         // Authentication Priority
    public  String  m_followRoles;      // Inherit Privs
    public  String  m_attrs;            // Default Attributes
    public  String  m_adminSClass;      // Admin Security Class

    /**
     * Set to 1 by retrieveProperties, but the reply branch for 1 does nothing.
     */
    private int m_op;

	
	public altAdmProfile(altConnectBase pConnect) {
        m_profileId = "";
        m_descr = "";
        m_pswdPolicy = "";
        m_priority = "";
        m_followRoles = "";
        m_attrs = "";
        m_adminSClass = "";

        setConnect(pConnect);
	}
	
	
	/**
	 * Sends nothing and returns 0, so the fields keep their current values. pProfileId is not
	 * used.
	 */
	public int retrieveProperties(String pProfileId) {
        m_op = 1;
        return 0;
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

            // No fields are parsed from a successful reply.
            if (m_op == 1) {

            }
		}
		
        return (pTransact.m_rCode);		
    }       
    
    /**
     * Tags are case sensitive. An unknown tag returns "".
     */
    public String getField(String pTag) {
        if (pTag.equals("PROFILEID")) return m_profileId;
        else if (pTag.equals("DESCR")) return m_descr;
        else if (pTag.equals("PSWDPOLICY")) return m_pswdPolicy;
        else if (pTag.equals("PRIORITY")) return m_priority;
        else if (pTag.equals("FOLLOWROLES")) return m_followRoles;
        else if (pTag.equals("ATTRS")) return m_attrs;
        else if (pTag.equals("ADMINSCLASS")) return m_adminSClass;

        return "";
    }

}
