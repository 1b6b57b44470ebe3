package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

/**
 * User Privilege Security Class Alertmation API Class
 * Encapsulates the Privilege granted to a Security Class.
 *
 */
public class altAdmPriv extends altApiBase {
	// Members
    public String  m_secureClassId;     // User Security Class
    public String  m_roleId;            // User Group
    public String  m_priv;              // User Privilege Id

    /**
     * Set by no method shown in this class.
     */
    private int     m_op;

	public altAdmPriv(altConnectBase pConnect) {
		m_secureClassId = "";
        m_roleId = "";
        m_priv = "";

        setConnect(pConnect);
	}

		
	/**
	 * Tags are case sensitive. An unknown tag returns "", and a null tag throws.
	 */
	public String getField(String pTag) {
        if (pTag.equals("SECURECLASSID")) return m_secureClassId;
        else if (pTag.equals("ROLEID")) return m_roleId;
        else if (pTag.equals("PRIV")) return m_priv;

        // Unknown tags yield an empty string, never null.
        return "";
	}	
}
