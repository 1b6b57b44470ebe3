/*
 * Loads the full list of configuration domains. retrieveAll sets op 1 and sends a DATA transaction
 * with no extra parameters. xmitResponse builds an altCfgDomain per row, passing on the same
 * connection and message source, and appends it to m_domains. findDomain and the collection
 * overrides then read that list.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altCfgDomainColl extends altApiBase {
    private int m_op;
    private altWebMsg m_wMsg = null;
    
    public Vector m_domains;
    public altCfgDomainColl(altConnectBase info, boolean saveOrg, altWebMsg wMsg) {
        m_domains = new Vector();
        setConnect(info);
        m_saveOrg = saveOrg;
        m_wMsg = wMsg;
    }
    
    public int retrieveAll(String seqid) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        createParm(trans, seqid, 1500);
        return(xmit(trans));
    }
    
    public int xmitResponse(altTransact trans) {
        if(trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else{
            if(m_op == 1 ) {
                altParmResult result = (altParmResult)trans.m_data;
                // Columns 2, 3 and 4 give the id, description and admin class.
                for(int i = 0; i < result.count(); i++) {
                    altParmVector parms = result.get(i);
                    altCfgDomain domain = new altCfgDomain(getConnect(), m_wMsg);  
                    domain.m_domainId = parms.get(2);
                    domain.m_descr = parms.get(3);
                    domain.m_adminSClass = parms.get(4);
                    m_domains.addElement(domain);
                }           
            }
        }        
        if(m_saveOrg)
            m_xmlData = trans.m_orgData;
        return(trans.m_rCode);        
    } 
    
    /**
     * Linear search by exact, case-sensitive id; domain is reset to null after each miss, so no
     * match returns null. Example: with ids A and B, searching B breaks at index 1 and returns B,
     * while searching C ends with null.
     */
    public altCfgDomain findDomain(String domainId) {
        altCfgDomain domain = null;
        for(int i = 0; i < m_domains.size(); i++) {
            domain = (altCfgDomain)m_domains.elementAt(i);
            if(domain.m_domainId.equals(domainId))
                break;
            domain = null;
        }
        return(domain);
    }

// overrides
    public int getCollCount() {
        return(m_domains.size());
    }
    
    public altApiBase getCollObject(int ndx) {
        if(ndx < 0 || ndx >= m_domains.size())
            return(null);
        return((altApiBase)m_domains.elementAt(ndx));
    }
}
