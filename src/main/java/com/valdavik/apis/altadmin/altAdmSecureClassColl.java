package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * User Security Class Alertmation API Collection Class
 * Encapsulates the group of User Security Class Alertmation API Collection Class.
 *
 */
public class altAdmSecureClassColl extends altApiBase {
	// Members

    public Vector m_sclass = new Vector();          // Array of User Security Classes

    private altWebMsg m_wMsg = null;
    private int m_op;
    
	public altAdmSecureClassColl(altConnectBase pConnect, boolean saveOrg, altWebMsg wMsg) {
		setConnect(pConnect);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
    }
	

	/**
	 * Both retrieveClasses overloads use parm type 1000 with an authcmd. The engine variants use
	 * 1002 with no id or authcmd.
	 */
	public int retrieveClasses(String pSessionId, String pUserId) {

        m_op = 1;

        // Retrieve security classes
        //
        // [return]authcmd - sclasses
        // [parm]id - Acting Administrators Id

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "sclasses");

        return xmit(pTrans);
    }


	/**
	 * Returns only classes holding pPriv, filtered by pInclude.
	 */
	public int retrieveClasses(String pSessionId, String pUserId, String pPriv, String pInclude) {

        m_op = 1;

        // Retrieve classes which have the specified privilege
        //
        // [return]authcmd - sclassesforpriv
        // [parm]id - Acting Administrators Id
        // [parm]priv - Privilege name
        // [parm]include - Include filter

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1000);
        pParm.setValue("id", pUserId);
        pParm.setValue("authcmd", "sclassesforpriv");
        pParm.setValue("priv", pPriv);
        pParm.setValue("include", pInclude);

        return xmit(pTrans);
    }


	/**
	 * Sends no parameters beyond the session; the reply is parsed the same way as retrieveClasses.
	 */
	public int retrieveClassesFromEngine(String pSessionId) {

        m_op = 1;

        // Retrieve Security Classes from the engine

        altTransact pTrans = newTransact(200, "DATA");
        createParm(pTrans, pSessionId, 1002);

        return xmit(pTrans);
    }


	public int retrieveClassesFromEngine(String pSessionId, String pPriv, String pInclude) {

        m_op = 1;

        // Retrieve Security Classes for given priv from the engine

        altTransact pTrans = newTransact(200, "DATA");
        altParmHashtable pParm = createParm(pTrans, pSessionId, 1002);
        pParm.setValue("priv", pPriv);
        pParm.setValue("include", pInclude);

        return xmit(pTrans);
    }


	/**
	 * Receive response from server.<br>
	 * Data will be parsed as Parm Vector(s) containing the Security Class<br><br>
	 *
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);
		} else {

            // All four retrieve methods set m_op to 1, so every reply shares this parsing.
            if (m_op == 1) {

                // Collection of Objects - Build Vector
                altParmResult   pr = (altParmResult)pTransact.m_data;
                if (pr != null) {
                    // Results are appended without clearing; reuse of the collection accumulates
                    // duplicates.
                    for( int x=0; x<pr.count(); x++) {
                        altParmVector pv = pr.get(x);

                        // Each element shares this collection's message source, so its validation
                        // errors use the same text.
                        altAdmSecureClass aasc = new altAdmSecureClass(getConnect(), m_wMsg);

                        // Columns 2 to 5 hold the id, descr, type and admin class.
                        aasc.m_secureClassId = pv.get(2);
                        aasc.m_descr = pv.get(3);
                        aasc.m_secureType = pv.get(4);
                        aasc.m_adminSClass = pv.get(5);

                        m_sclass.addElement(aasc);
                    }
                }

            }
		}

		if (m_saveOrg == true) m_xmlData = pTransact.m_orgData;
		return (pTransact.m_rCode);		
    }       
    

    public altAdmSecureClass findClass( String psc) {

        altAdmSecureClass pSC = null;

        for (int x=0; x<m_sclass.size(); x++) {
            pSC = (altAdmSecureClass)m_sclass.elementAt(x);
            // A class with a null id throws here. Otherwise the first match is returned, or null.
            if (pSC.m_secureClassId.equals(psc)) break;
            pSC = null;
        }
        return pSC;
    }

    
    public int getCollCount() {
        return m_sclass.size();
    } 

    public altApiBase getCollObject(int pIndex) {
        if ((pIndex < 0) || (pIndex >= m_sclass.size())) return null;
        return (altApiBase)m_sclass.elementAt(pIndex);		
    }
}
