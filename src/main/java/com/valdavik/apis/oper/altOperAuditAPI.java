/*
 * Sends audit records to an agent, filling in two default fields first, or forwards a prepared
 * transaction to a chosen target agent. Replies come back through xmitResponse, which records any
 * error and returns the code.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altOperAuditAPI extends altApiBase {

    public altOperAuditAPI(altConnectBase connect) {
        this.setConnect(connect);
    }

    /**
     * data is attached before the defaults are written, but it is the same object, so both
     * defaults still travel with the transaction sent below.
     */
    public int send(altParmHashtable data, String name) {
        altTransact t = newTransact(701, name);
        t.m_parm = data;
        // An empty auditSource becomes "auditAPI" and an empty auditActivity becomes "put"; values
        // already present are kept.
        if (data.getValue("auditSource").length() == 0) //optional 
        {
            data.setValue("auditSource", "auditAPI");
        }
        if (data.getValue("auditActivity").length() == 0) //optional
        {
            data.setValue("auditActivity", "put");
        }
        return (this.xmit(t));
    }

    public int sendTo(altTransact transact, String name) {
        transact.m_targetAgent = name;
        transact.m_flags = 2;  // route to the target agent
        return (this.xmit(transact));
    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) //unable to put the data
        {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        }
        return t.m_rCode;
    }
}
