package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * User Privilege Security Class Alertmation API Collection Class
 * Encapsulates the group of Privileges granted to a Security Class.
 *
 */
public class altAdmPrivColl extends altApiBase {
	// Members

    public Vector m_privs = new Vector();       // Array of of Class Privs

    private int m_op;
    
	public altAdmPrivColl(altConnectBase pConnect, boolean saveOrg) {
		setConnect(pConnect);
		m_saveOrg = saveOrg;
	}
	

	/**
	 * Sends transaction 200 with parm type 1000 and authcmd "sclassprivs", scoped by user, class
	 * and group.
	 */
	public int retrievePrivs(String pSessionId,
                             String pUserId,
                             String pSecureClassId,
                             String pRoleId) {

        // Retrieve user's security class privs
        m_op = 1;

        // Parameters for the get privs
        //
        // [return]authcmd - value: sclassprivs
        // [parm]id - user
        // [parm]classid - secure class id
        // [parm]groupid - group id

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "sclassprivs");
        pParm.setValue("classid", pSecureClassId);
        pParm.setValue("groupid", pRoleId);

        return xmit(pTrans);
    }
		
	/**
	 * Receive response from server.<br>
	 * Data will be parsed as Parm Vector(s) containing the Privileges<br><br>
	 * 
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);							
		} else {

            // Only replies to retrievePrivs (m_op 1) are parsed into altAdmPriv rows.
            if (m_op == 1) {

                // Collection of Objects - Build Vector
                m_privs.removeAllElements();
                altParmResult   pr = (altParmResult)pTransact.m_data;
                if (pr != null) {
                    // Rows from earlier retrievals are cleared above before these are appended.
                    for( int x=0; x<pr.count(); x++) {
                        altParmVector pv = pr.get(x);

                        altAdmPriv praw = new altAdmPriv(getConnect());

                        // Columns 0 and 1 are skipped; 2 is class, 3 is role, 4 is privilege.
                        praw.m_secureClassId = pv.get(2);
                        praw.m_roleId = pv.get(3);
                        praw.m_priv = pv.get(4);

                        m_privs.addElement(praw);
                    }
                }

            }
		}
		
		// The raw reply is saved on both success and failure when m_saveOrg is set.
		if (m_saveOrg == true) m_xmlData = pTransact.m_orgData;
		return (pTransact.m_rCode);		
    }       
    
    
    public int getCollCount() {
        return m_privs.size();
    }

    public altApiBase getCollObject(int pIndex) {
        // An index out of range returns null rather than throwing.
        if ((pIndex < 0) || (pIndex >= m_privs.size())) return null;
        return (altApiBase)m_privs.elementAt(pIndex);		
    }    
    
}
