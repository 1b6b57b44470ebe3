package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Post Process Colection Alertmation API Class
 * Encapsulates all Post Process Collection information.
 *
 */
public class altAdmPostProcColl extends altApiBase {
	// Members

    public  Vector m_postprocs = new Vector();   // Array of defined Post Processes

    /**
     * Selects how xmitResponse reads the reply; 1 means a post process list was requested.
     */
    private int     m_op;

	
	public altAdmPostProcColl(altConnectBase pConnect, boolean saveOrg) {
		setConnect(pConnect);
		m_saveOrg = saveOrg;
	}
	
	
	/**
	 * Sends transaction 205 with no parameters. The reply is parsed by xmitResponse while m_op is
	 * 1.
	 */
	public int retrievePostProcs() {
		m_op = 1;
		return xmit(newTransact(205, "DATA"));
	}
	
	
	/**
	 * Receive response from server.<br>
	 * Data will be parsed as Parm Vector(s) containing the Post Processes<br><br>
	 * 
	 * @param	pTransact - Transaction Object returned from Server.
     * @return  Return code
	 */
	public int xmitResponse(altTransact pTransact) {
		// A nonzero return code records the server error and skips parsing. The original data is
		// still saved below when m_saveOrg is set.
		if (pTransact.m_rCode != 0) {
			setLastError(pTransact.m_errMsg, pTransact.m_reason1, pTransact.m_reason2);							
		} else {

            if (m_op == 1) {
                // Collection of Objects - Build Vector
                altParmResult   pr = (altParmResult)pTransact.m_data;
                if (pr != null) {
                    // Rows are appended to m_postprocs and never cleared here, so retrieving again
                    // adds duplicates of the same ids.
                    for( int x=0; x<pr.count(); x++) {
                        altParmVector pv = pr.get(x);

                        altAdmPostProc ppx = new altAdmPostProc(getConnect());
                        // Fixed columns: 0 id, 1 descr, 2 details, 3 admin module, 4 class id, 5
                        // icon.
                        ppx.m_id = pv.get(0);
                        ppx.m_descr = pv.get(1);
                        ppx.m_details = pv.get(2);
                        ppx.m_adminModule = pv.get(3);
                        ppx.m_postProcClassId = pv.get(4);
                        ppx.m_icon = pv.get(5);

                        m_postprocs.addElement(ppx);
                    }
                }

            }
		}
		
		// Keeps the raw reply whether the call succeeded or failed.
		if (m_saveOrg == true) m_xmlData = pTransact.m_orgData;
		return (pTransact.m_rCode);		
    }       
    
    
    /**
     * Find the specified Post Process by it's Id
     * 
     * @param pPostProcId   Post Process Id to find
     * @return      Alertmation API class models a post process
     */
    public altAdmPostProc findPostProc(String pPostProcId) {
        // Returns the first entry whose id matches, or null when none does. An entry with a null
        // m_id throws here.
        altAdmPostProc  ppc = null;
        
        for (int x=0; x<m_postprocs.size(); x++) {
            ppc = (altAdmPostProc)m_postprocs.elementAt(x);
            if (ppc.m_id.equals(pPostProcId)) break;
            ppc = null;
        }
        return ppc;
    }	
    
	
    public int getCollCount() {
        return m_postprocs.size();
    }

    public altApiBase getCollObject(int pIndex) {
        // An index out of range returns null rather than throwing.
        if ((pIndex < 0) || (pIndex >= m_postprocs.size())) return null;
        return (altApiBase)m_postprocs.elementAt(pIndex);		
    }    
    

    public synchronized void sort() {

        Vector    ulOperators = new Vector();

        // Sorts a copy, then swaps in a new Vector, so m_postprocs is a different object after
        // sort.
        Object[]    pa = m_postprocs.toArray();
        Comparator  comparator = new PostProcComparator();
        Arrays.sort(pa, comparator);
        boolean success = ulOperators.addAll(Arrays.asList(pa));

        if (success) {
            m_postprocs.clear();
            m_postprocs = ulOperators;
        }
    }

	/**
	 * Orders by m_id. Null ids sort before all others, and two nulls compare equal.
	 */
	class PostProcComparator implements Comparator {
		
		// Implements a Sort Compare for Post Processes
		public int compare(Object pO1, Object pO2) {
            altAdmPostProc  ppx1 = (altAdmPostProc) pO1;
            altAdmPostProc  ppx2 = (altAdmPostProc) pO2;

            String  s1 = ppx1.m_id;
			String  s2 = ppx2.m_id;

            //Return string comparison results if strings exist
			if ((s1 != null) && (s2 != null)) {
				return s1.compareTo(s2);
			} else if ((s1 != null) && (s2 == null)) {
                return 1;
            } else if ((s1 == null) && (s2 != null)) {
                return -1;
			} else {
				return 0;
			}
		}		
	}	
	
}
