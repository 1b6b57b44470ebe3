/*
 * Edits one configuration domain and its details on the server. create, update and delete send the
 * domain fields in a DATA transaction; create and update first reject an empty id or description,
 * returning 3 with a localized message. setDetails loads the domain's machines and inter-domain
 * links into two child collections. The add, delete and move calls for machines and links refresh
 * those collections after a success, but only when they were loaded before.
 * makeInterExclusiveDomains filters another domain list against the loaded links.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altCfgDomain extends altApiBase {
    private int m_op;
    /**
     * Optional message source for error texts; when null, webMsg falls back to the given English
     * text.
     */
    private altWebMsg m_wMsg = null;

    public String m_domainId;
    public String m_descr;
    public String m_adminSClass;
    public altCfgDomMachineColl m_machines;
    public altCfgDomInterColl m_inters;
    
    public altCfgDomain(altConnectBase info, altWebMsg wMsg) {
        m_domainId = "";
        m_descr = "";
        m_adminSClass = "";
        setConnect(info);
        m_wMsg = wMsg;
    }
    
    public int create(String seqId) {
        m_op = 1;
        // Blank or whitespace-only values count as missing, since trim().length() is 0; no
        // transaction is built, and 3 is returned with the message set as last error.
        if(m_domainId == null || m_domainId.trim().length() == 0){
            setLastError(webMsg("altcfg.domainedit", "Invalid Domain Id")); 
            return(3);                        
        }else if(m_descr == null || m_descr.trim().length() == 0) {
            setLastError(webMsg("altcfg.domainedit", "Invalid Description")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1501);
            parms.setValue("domainid", m_domainId);
            parms.setValue("descr", m_descr);
            parms.setValue("adminsclass", m_adminSClass);
            return(xmit(trans));            
        }
    }     
    
    public int update(String seqId) {
        m_op = 1;
        if(m_domainId == null || m_domainId.trim().length() == 0){
            setLastError(webMsg("altcfg.domainedit", "Invalid Domain Id")); 
            return(3);                        
        }else if(m_descr == null || m_descr.trim().length() == 0) {
            setLastError(webMsg("altcfg.domainedit", "Invalid Description")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1502);
            parms.setValue("domainid", m_domainId);
            parms.setValue("descr", m_descr);
            parms.setValue("adminsclass", m_adminSClass);
            return(xmit(trans)); 
        }
    } 

    /**
     * Sends only the domain id, without the blank checks done by create and update.
     */
    public int delete(String seqId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1503);
        parms.setValue("domainid", m_domainId);
        return(xmit(trans)); 
    }       
    
    /**
     * The link list is loaded only when the machine load returned 0. Otherwise m_inters keeps its
     * previous value, which is null on a new domain, and the machine code is returned.
     */
    public int setDetails(String seqId) {
        m_machines = new altCfgDomMachineColl(getConnect(), false);
        int rc = m_machines.retrieveMachines(seqId, m_domainId);
        if(rc == 0) {
            m_inters = new altCfgDomInterColl(getConnect(), false);
            rc = m_inters.retrieveInters(seqId, m_domainId);
        }
        return(rc);
    }
    
    public int addMachine(String seqId, String machSpec, String machType) {
        m_op = 1;
        if(machSpec == null || machSpec.trim().length() == 0){
            setLastError(webMsg("altcfg.domainmachs", "Invalid Machine Spec")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1505);
            parms.setValue("domainid", m_domainId);
            parms.setValue("machspec", machSpec);
            parms.setValue("machtype", machType);
            int rc = xmit(trans);
            // The null check means the list is reloaded only if setDetails ran before. The reload
            // builds a new collection because the old one would append duplicates. Its return code
            // is not checked, so rc reflects only the add.
            if(rc == 0 && m_machines != null) {
                m_machines = new altCfgDomMachineColl(getConnect(), false);
                m_machines.retrieveMachines(seqId, m_domainId);
            }
            return(rc); 
        }        
    }  
    
    public int deleteMachine(String seqId, String machSpec, String machType) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1506);
        parms.setValue("domainid", m_domainId);
        parms.setValue("machspec", machSpec);
        parms.setValue("machtype", machType);
        int rc = xmit(trans);
        if(rc == 0 && m_machines != null) {
            m_machines = new altCfgDomMachineColl(getConnect(), false);
            m_machines.retrieveMachines(seqId, m_domainId);
        }
        return(rc); 
    }      
    
    public int addInter(String seqId, String dstDomain, String order, 
        String pproto, String bproto) {
        m_op = 1;
        int intOrder = 0;
        // Any parse failure, such as "abc" or " 5" with a leading space, returns 3 before the
        // range check.
        try { intOrder = Integer.parseInt(order); } catch(Exception ignore) { 
            setLastError(webMsg("altcfg.domaininters", "Invalid order")); 
            return(3);                        
        }
        // Accepted orders run from 0 to 9999, so "10000" and "-1" fail. The original text, not the
        // parsed number, is sent, so "007" goes out as "007".
        if(intOrder < 0 || intOrder > 9999) {
            setLastError(webMsg("altcfg.domaininters", "Invalid order")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1508);
            parms.setValue("domainid", m_domainId);
            parms.setValue("dstdomain", dstDomain);
            parms.setValue("order", order);
            parms.setValue("pproto", pproto);
            parms.setValue("bproto", bproto);
            int rc = xmit(trans);
            if(rc == 0 && m_inters != null) {
                m_inters = new altCfgDomInterColl(getConnect(), false);
                m_inters.retrieveInters(seqId, m_domainId);
            }
            return(rc); 
        }             
    }     
    
    public int deleteInter(String seqId, String dstDomain) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1509);
        parms.setValue("domainid", m_domainId);
        parms.setValue("dstdomain", dstDomain);
        int rc = xmit(trans); 
        if(rc == 0 && m_inters != null) {
            m_inters = new altCfgDomInterColl(getConnect(), false);
            m_inters.retrieveInters(seqId, m_domainId);
        }
        return(rc); 
    }   
    
    /**
     * direction is passed through as given; no check is made on its value here.
     */
    public int moveInter(String seqId, String dstDomain, String direction) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1510);
        parms.setValue("domainid", m_domainId);
        parms.setValue("dstdomain", dstDomain);
        parms.setValue("direction", direction);
        int rc = xmit(trans); 
        if(rc == 0 && m_inters != null) {
            m_inters = new altCfgDomInterColl(getConnect(), false);
            m_inters.retrieveInters(seqId, m_domainId);
        }
        return(rc); 
    }   

    public int xmitResponse(altTransact trans) {
        if(trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else{
            if(m_op == 1) {
            }
        }        
        return(trans.m_rCode);        
    } 
    
    /**
     * Returns a new collection of the given domains that are neither this domain nor already a
     * link destination of it, kept in the given order. The entries are the same objects, not
     * copies. m_inters must be loaded first, for example by setDetails. Example: with domains A, B
     * and C, this domain A and a link to B, only C is returned.
     */
    public altCfgDomainColl makeInterExclusiveDomains(altCfgDomainColl domains) {
        altCfgDomainColl coll = new altCfgDomainColl(getConnect(), false, m_wMsg);
        for(int i = 0; i < domains.m_domains.size(); i++) {
            altCfgDomain dom = (altCfgDomain)domains.m_domains.elementAt(i);
            if(m_inters.containsDstDomain(dom.m_domainId) || dom.m_domainId.equals(m_domainId))
                continue;
            coll.m_domains.addElement(dom);
        }
        return(coll);
    }
    
    /**
     * Maps the upper-case field names to the domain's values and any other name to an empty
     * string.
     */
    public String getField(String fieldId) {
        if(fieldId.equals("DOMAINID"))
            return(m_domainId);
        if(fieldId.equals("DESCR"))
            return(m_descr);
        if(fieldId.equals("ADMINSCLASS"))
            return(m_adminSClass);
        return("");        
    }

    private String webMsg(String defaultRsc, String defaultMsg) {
        if(m_wMsg != null)
            return(m_wMsg.getMsg(defaultRsc, defaultMsg));
        else
            return(defaultMsg);
    }      
}
