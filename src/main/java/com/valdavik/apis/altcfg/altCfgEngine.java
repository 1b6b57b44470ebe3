/*
 * Edits one engine's configuration on the server: its base fields, attributes, authentication
 * managers and post processors. Each change call sets op 1, builds a DATA transaction with the
 * engine id and its own request code, and returns xmit's code. create, update and addAttr first
 * reject blank input and return 3 with a localized message. retrieveAttrs and retrieveClassAttrs
 * load attribute lists into separate altAdmAttrColl objects, the first by engine id and the second
 * by engine class id.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altadmin.altAdmAttrColl;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altCfgEngine extends altApiBase {
    private int m_op;
    private altWebMsg m_wMsg = null;

    public String m_engineId;
    public String m_descr;
    public String m_engineClassId;
    public String m_serverId;
    public String m_adminSClass;
    /**
     * Filled by retrieveAttrs; null until it is called.
     */
    public altAdmAttrColl m_attrs;
    public altCfgAuthMngrColl m_authMngrs;
    public altCfgPostProcColl m_postProcs;
    public Vector m_attrNames;
    /**
     * Filled by retrieveClassAttrs, which uses m_engineClassId, so the class id must be set first.
     */
    public altAdmAttrColl m_clsAttrs;
    
    public altCfgEngine(altConnectBase info, altWebMsg wMsg) {
        m_engineId = "";
        m_descr = "";
        m_engineClassId = "";
        m_serverId = "";
        m_adminSClass = "";
        m_attrNames = new Vector();
        setConnect(info);
        m_wMsg = wMsg;
    }
    
    /**
     * Blank checks apply to id and description only; class, server and admin class are sent as
     * they are, even when empty.
     */
    public int create(String seqId) {
        m_op = 1;
        if(m_engineId == null || m_engineId.trim().length() == 0){
            setLastError(webMsg("altcfg.engineedit", "Invalid Engine Id"));
            return(3);                        
        }else if(m_descr == null || m_descr.trim().length() == 0) {
            setLastError(webMsg("altcfg.engineedit", "Invalid Description")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1401);
            parms.setValue("engineid", m_engineId);
            parms.setValue("descr", m_descr);
            parms.setValue("classid", m_engineClassId);
            parms.setValue("serverid", m_serverId);
            parms.setValue("adminsclass", m_adminSClass);
            return(xmit(trans));            
        }
    }     
    
    /**
     * Unlike create, neither class id nor server id is sent, only id, description and admin class.
     */
    public int update(String seqId) {
        m_op = 1;
        if(m_engineId == null || m_engineId.trim().length() == 0){
            setLastError(webMsg("altcfg.engineedit", "Invalid Engine Id"));
            return(3);                        
        }else if(m_descr == null || m_descr.trim().length() == 0) {
            setLastError(webMsg("altcfg.engineedit", "Invalid Description")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1402);
            parms.setValue("engineid", m_engineId);
            parms.setValue("descr", m_descr);
            parms.setValue("adminsclass", m_adminSClass);
            return(xmit(trans)); 
        }
    } 

    /**
     * No blank check is made on the engine id here.
     */
    public int delete(String seqId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1403);
        parms.setValue("engineid", m_engineId);
        return(xmit(trans)); 
    } 
    
    /**
     * Each call replaces m_attrs with a new collection, so the list reflects only the latest load;
     * the result is that collection's own return code.
     */
    public int retrieveAttrs(String seqId) {
        m_attrs = new altAdmAttrColl(getConnect(), false);
        return(m_attrs.retrieveEngineAttrs(seqId, m_engineId));
    }        
    
    /**
     * Both attribute name and value must be non-blank, so a value of only spaces fails with 3. No
     * list is refreshed after success, so m_attrs stays as loaded until retrieveAttrs runs again.
     */
    public int addAttr(String seqId, String attr, String value) {
        m_op = 1;
        if(attr == null || attr.trim().length() == 0){
            setLastError(webMsg("altcfg.engineedit", "Invalid Attribute"));
            return(3);                        
        }else if(value == null || value.trim().length() == 0) {
            setLastError(webMsg("altcfg.engineedit", "Invalid Attribute Value")); 
            return(3);                        
        }else{
            altTransact trans = newTransact(200, "DATA");
            altParmHashtable parms = createParm(trans, seqId, 1405);
            parms.setValue("engineid", m_engineId);
            parms.setValue("attr", attr);
            parms.setValue("value", value);
            return(xmit(trans)); 
        }
    }     
    
    public int deleteAttr(String seqId, String attr) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1406);
        parms.setValue("engineid", m_engineId);
        parms.setValue("attr", attr);
        return(xmit(trans)); 
    }    
    
    /**
     * Sends the manager id with the engine id; the id is not checked for blank, and no loaded list
     * is updated.
     */
    public int addAuthMngr(String seqId, String authMgrId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1417);
        parms.setValue("engineid", m_engineId);
        parms.setValue("authmngrid", authMgrId);
        return(xmit(trans));         
    }
    
    public int removeAuthMngr(String seqId, String authMgrId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1418);
        parms.setValue("engineid", m_engineId);
        parms.setValue("authmngrid", authMgrId);
        return(xmit(trans));         
    }  
    
    /**
     * Carries no manager id, only the engine id.
     */
    public int addORAuthMngrs(String seqId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1429);
        parms.setValue("engineid", m_engineId);
        return(xmit(trans));         
    } 
    
    public int deleteORAuthMngrs(String seqId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1430);
        parms.setValue("engineid", m_engineId);
        return(xmit(trans));         
    }         
    
    /**
     * Post processors are sent by id like the managers above, with no blank check.
     */
    public int addPostProc(String seqId, String postProcId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1427);
        parms.setValue("engineid", m_engineId);
        parms.setValue("postprocid", postProcId);
        return(xmit(trans));         
    }
    
    public int removePostProc(String seqId, String postProcId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parms = createParm(trans, seqId, 1428);
        parms.setValue("engineid", m_engineId);
        parms.setValue("postprocid", postProcId);
        return(xmit(trans));         
    }
    
    /**
     * Loads attributes defined for the engine class rather than for this engine; an empty class id
     * is still sent.
     */
    public int retrieveClassAttrs(String seqId) {
        m_clsAttrs = new altAdmAttrColl(getConnect(), false);
        return(m_clsAttrs.retrieveEngineClassAttrs(seqId, m_engineClassId));
    }

    /**
     * A non-zero code stores the message and both reasons as last error; the same code is returned
     * either way.
     */
    public int xmitResponse(altTransact trans) {
        if(trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else{
            if(m_op == 1) {
            }else if(m_op == 2) {
                m_attrNames.clear();
                altParmResult prms = (altParmResult)trans.m_data;
                if(prms != null) {
                    for(int i = 0; i < prms.count(); i++) {
                        altParmVector parms = prms.get(i);
                        m_attrNames.addElement(parms);
                    }               
                }
            }
        }        
        return(trans.m_rCode);        
    }     
    
    /**
     * DETAIL is built rather than stored: a class id of X gives "Class - X"; unknown names give an
     * empty string.
     */
    public String getField(String fieldId) {
        if(fieldId.equals("ENGINEID"))
            return(m_engineId);
        if(fieldId.equals("DESCR"))
            return(m_descr);
        if(fieldId.equals("CLASSID"))
            return(m_engineClassId);
        if(fieldId.equals("SERVERID"))
            return(m_serverId);
        if(fieldId.equals("ADMINSCLASS"))
            return(m_adminSClass);
        if(fieldId.equals("DETAIL"))
            return("Class - " + m_engineClassId);
        return("");
    }
    
    /**
     * Looks the text up under the resource key when a message source was given; otherwise the
     * default text is used as is.
     */
    private String webMsg(String defaultRsc, String defaultMsg) {
        if(m_wMsg != null)
            return(m_wMsg.getMsg(defaultRsc, defaultMsg));
        else
            return(defaultMsg);
    }    
}
