/*
 * Sends small control requests such as a password change, server stop, transaction count query and
 * agent status query. Each one records its kind in m_op before xmit so that xmitResponse knows
 * which reply field to keep.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

public class altOperMisc extends altApiBase {

    public altParmBase m_data = null;
    /**
     * 1 means keep nothing, 2 means read a transaction count, 3 means keep the reply data in
     * m_data.
     */
    private int m_op;
    public int m_transCount = 0;

    public altOperMisc(altConnectBase base, boolean save) {
        this.setConnect(base);
        m_saveOrg = save;
    }

    public int changePswd(String which, String newPswd) {
        m_op = 1;
        altTransact t = newTransact(12, "CONTROL");
        t.m_parm = new altParmNameValue(which, newPswd);
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int retrieveTransCount() {
        m_op = 2;
        altTransact t = newTransact(13, "CONTROL");
        return (this.xmit(t));
    }

    public int getTransCount() {
        // Returns the count from the last successful retrieveTransCount, or 0 if none has
        // succeeded.
        return m_transCount;
    }

    public int stopServer() {
        m_op = 1;
        altTransact t = newTransact(14, "CONTROL");
        return (this.xmit(t));
    }

    public int statusServer(String agentName) {
        m_op = 3;
        altTransact t = newTransact(15, "CONTROL");
        // Only the name is set, to the agent being queried; the value is left as the default
        // constructor makes it.
        altParmNameValue parm = new altParmNameValue();
        parm.m_name = agentName;
        t.m_parm = parm;
        return (this.xmit(t));

    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        } else {
            // Replies are kept only on success: the count arrives as decimal text in the reply's
            // name and is parsed here, while a status reply is stored whole in m_data.
            if (m_op == 2) {
                m_transCount = Integer.parseInt(((altParmNameValue) t.m_data).m_name);
            } else if (m_op == 3) {
                m_data = t.m_data;
            }
            if (m_saveOrg) {
                m_xmlData = t.m_orgData;
            }
        }
        return t.m_rCode;
    }

}
