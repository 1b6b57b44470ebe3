package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

/**
 * altAgentAuditAPI sends audit events to be logged.
 * If not given, "auditSource" defaults to "auditAPI" and "auditActivity" to "put".
 */

public class altAgentAuditAPI extends altApiBase
{

    public
    altAgentAuditAPI(altConnectBase iConnect)
    {
        super();
        setConnect(iConnect);
    }

    /**
     * send will send a new audit event to be logged
     */
    public int send(altParmHashtable parm, String application)
    {
        altTransact trns = newTransact(701, application);
        // The defaults below are written into the caller's parm table itself, so the caller sees
        // auditSource and auditActivity filled in after the call.
        trns.m_parm = parm;
        
        // A missing or empty key gets the default; any other value is kept as given.
        if ( parm.getValue("auditSource").length() == 0 ) {
            parm.setValue("auditSource", "auditAPI");
        }

        if ( parm.getValue("auditActivity").length() == 0 ) {
            parm.setValue("auditActivity", "put");
        }
        
        return xmit(trns);
    }

    /**
     * sendTo will send a new audit event to be logged.
     * This function will allow the caller to specify the client agent to be invoked
     */
    public int sendTo(altTransact iOutTransact, String aCallTo)
    {
        // The caller's transaction is changed in place: its target agent and flags are overwritten
        // before sending.
        iOutTransact.m_targetAgent = aCallTo;
        iOutTransact.m_flags = 2;
        return xmit(iOutTransact);
    }
    /**
     * override the xmitResponse method to include post-processing result processing
     */
    @Override
    public int
    xmitResponse(altTransact aTransact)
    {
        // A non-zero return code records the error text and both reasons; the code itself is
        // passed back unchanged either way.
        if ( aTransact.m_rCode != 0 )
            setLastError(aTransact.m_errMsg, aTransact.m_reason1, aTransact.m_reason2);
        return aTransact.m_rCode;
    }
}
