package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Password Profile/Policy Collection Alertmation API Class
 * Encapsulates all Password Profiles in a collection
 *
 */
public class altAdmProfileColl extends altApiBase {
	// Members
    public Vector m_profiles = new Vector();          // Array of profiles

    private int m_op;

	
	public altAdmProfileColl(altConnectBase pConnect, boolean saveOrg) {
		setConnect(pConnect);
		m_saveOrg = saveOrg;
	}
	
	
	/**
	 * Sends transaction 200, parm type 1000, with authcmd "profiles" for the acting administrator.
	 */
	public int retrieveProfiles(String pSessionId, String pUserId) {
        m_op = 1;

        // Retrieve profiles from alertmation
        //
        // [return]authcmd - profiles
        // [parm]id - Acting Administrators Id

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "profiles");

        return xmit(pTrans);
    }
	
	
	/**
	 * Receive response from server.<br>
	 * Data will be parsed as Parm Vector(s) containing the Profiles<br><br>
	 * 
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);							
		} else {

            if (m_op == 1) {
                // Collection of Objects - Build Vector
                m_profiles.removeAllElements();
                altParmResult   pr = (altParmResult)pTransact.m_data;
                if (pr != null) {
                    // The collection is rebuilt from this response on each retrieval.
                    for( int x=0; x<pr.count(); x++) {
                        altParmVector pv = pr.get(x);

                        altAdmProfile   pp = new altAdmProfile(getConnect());

                        // Columns 0 and 1 are skipped; columns 2 to 8 map in order to the profile
                        // fields.
                        pp.m_profileId = pv.get(2);
                        pp.m_descr = pv.get(3);
                        pp.m_pswdPolicy = pv.get(4);
                        pp.m_priority = pv.get(5);
                        pp.m_followRoles = pv.get(6);
                        pp.m_attrs = pv.get(7);
                        pp.m_adminSClass = pv.get(8);

                        m_profiles.addElement(pp);
                    }
                }
            }
        }
		
		// The raw reply is saved regardless of the return code when m_saveOrg is set.
		if (m_saveOrg == true) m_xmlData = pTransact.m_orgData;
		return (pTransact.m_rCode);		
    }       

    
    /**
     * Returns the first profile whose id matches, or null. A profile with a null id throws.
     */
    public altAdmProfile findProfile( String pProfileId) {

        altAdmProfile   pPC = null;

        for (int x=0; x<m_profiles.size(); x++) {
            pPC = (altAdmProfile)m_profiles.elementAt(x);
            if (pPC.m_profileId.equals(pProfileId)) break;
            pPC = null;
        }
        return pPC;
    }
    
    
    public int getCollCount() {
        return m_profiles.size();
    }

    public altApiBase getCollObject(int pIndex) {
        // An index out of range returns null.
        if ((pIndex < 0) || (pIndex >= m_profiles.size())) return null;
        return (altApiBase)m_profiles.elementAt(pIndex);		
    }    
}
