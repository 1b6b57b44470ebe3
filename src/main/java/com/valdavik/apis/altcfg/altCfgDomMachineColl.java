/*
 * Loads the machines assigned to one domain. retrieveMachines sets op 1 and sends a DATA
 * transaction carrying the domain id. xmitResponse builds one altCfgDomMachine per returned row
 * and appends it to m_machines, or stores the error on a non-zero code. The collection overrides
 * expose the list by count and index.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altCfgDomMachineColl extends altApiBase {
    private int m_op;
    public Vector m_machines;
    public altCfgDomMachineColl(altConnectBase info, boolean saveOrg) {
        m_machines = new Vector();
        setConnect(info);
        m_saveOrg = saveOrg;
    }
    
    public int retrieveMachines(String seqid, String domainid) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqid, 1504);
        parms.setValue("domainid", domainid);
        return(xmit(trans));
    }
    
    public int xmitResponse(altTransact trans) {
        if(trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else{
            if(m_op == 1) {
                altParmResult result = (altParmResult)trans.m_data;
                // Column 2 is the machine spec and column 3 its type.
                for(int i = 0; i < result.count(); i++) {
                    altParmVector parms = result.get(i);
                    altCfgDomMachine mach = new altCfgDomMachine(getConnect());  
                    mach.m_machineSpec = parms.get(2);
                    mach.m_machineType = parms.get(3);
                    m_machines.addElement(mach);
                }           
            }
        }        
        // This runs whether the reply succeeded or failed, so m_xmlData also holds the raw data of
        // an error reply.
        if(m_saveOrg)
            m_xmlData = trans.m_orgData;
        return(trans.m_rCode);        
    }    
    
    public int getCollCount() {
        return(m_machines.size());
    }
    
    /**
     * An index outside 0 to size-1 gives null rather than an exception; with 2 machines, ndx 2
     * returns null.
     */
    public altApiBase getCollObject(int ndx) {
        if(ndx < 0 || ndx >= m_machines.size())
            return((altApiBase)null);
        return((altApiBase)m_machines.elementAt(ndx));
    }
}
