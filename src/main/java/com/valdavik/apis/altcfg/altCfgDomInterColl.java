/*
 * Loads the inter-domain links of one domain and holds them as altCfgDomInter objects in m_inters.
 * retrieveInters sets op 1 and sends a DATA transaction with the domain id through xmit.
 * xmitResponse then turns each result row into an object, or records the error from a failed
 * reply. containsDstDomain and the collection overrides read the loaded list.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altCfgDomInterColl extends altApiBase {
    /**
     * Set by retrieveInters so xmitResponse knows to parse rows; 1 is the only value used here.
     */
    private int m_op;
    
    /**
     * Filled by xmitResponse, which appends and never clears, so a second load on the same
     * instance lists each link twice.
     */
    public Vector m_inters = new Vector();
    
    public altCfgDomInterColl(altConnectBase info, boolean saveOrg) {
        setConnect(info);
        m_saveOrg = saveOrg;
    }
    
    public int retrieveInters(String seqId, String domainId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1507);
        parms.setValue("domainid", domainId);
        return(xmit(trans));
    }
    
    public int xmitResponse(altTransact trans) {
        if(trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else{
            if(m_op == 1 ) {
                altParmResult result = (altParmResult)trans.m_data;
                // Columns 2 to 5 of each row give destination domain, access order, and primary
                // and backup protocol.
                for(int i = 0; i < result.count(); i++) {
                    altParmVector parms = result.get(i);
                    altCfgDomInter inter = new altCfgDomInter(getConnect());
                    inter.m_dstDomainId = parms.get(2);
                    inter.m_accessOrder = parms.get(3);
                    inter.m_primaryProtocol = parms.get(4);
                    inter.m_backupProtocol = parms.get(5);
                    m_inters.addElement(inter);
                }           
            }
        }        
        if(m_saveOrg)
            m_xmlData = trans.m_orgData;
        return(trans.m_rCode);        
    }  
    
    public boolean containsDstDomain(String dstDomainId) {
        boolean rc = false;
        for(int i = 0; i < m_inters.size(); i++) {
            altCfgDomInter inter = (altCfgDomInter)m_inters.elementAt(i);
            if(inter.m_dstDomainId.equals(dstDomainId)) {
                rc = true;
                break;
            }
        }
        return(rc);
    }

// overrides.
    public int getCollCount() {
        return(m_inters.size());
    }
    
    public altApiBase getCollObject(int ndx) {
        if(ndx < 0 || ndx >= m_inters.size())
            return(null);
        return((altApiBase)m_inters.elementAt(ndx));
    }       
}
