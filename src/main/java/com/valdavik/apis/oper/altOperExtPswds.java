package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

/**
 * Lists, updates and deletes stored passwords through the control agent.
 */
public class altOperExtPswds extends altApiBase {

    private altParmList m_pswds = null;
    /**
     * 1 means the last call was a retrieve; 2 means update or delete, whose replies carry no list
     * to keep.
     */
    private int m_op;

    public altOperExtPswds(altConnectBase base, boolean save) {
        this.setConnect(base);
        m_saveOrg = save;
    }

    public int retrieve() {
        m_op = 1;
        altTransact t = newTransact(24, "CONTROL");
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int update(String which, String pswd) {
        m_op = 2;
        altTransact t = newTransact(25, "CONTROL");
        t.m_parm = new altParmNameValue(which, pswd);
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int delete(String which) {
        m_op = 2;
        altTransact t = newTransact(26, "CONTROL");
        // A delete sends the key with an empty value.
        t.m_parm = new altParmNameValue(which, "");
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        } else {
            // The list is replaced only on a successful retrieve, so a failed call keeps the
            // earlier list.
            if (m_op == 1) {
                m_pswds = (altParmList) t.m_data;
            }
            if (m_saveOrg) {
                m_xmlData = t.m_orgData;
            }
        }
        return t.m_rCode;
    }

    /**
     * Throws until a retrieve has succeeded.
     */
    public int getPswdCount() {
        return m_pswds.count();
    }

    public String getPswdKey(int which) {
        return ((altParmNameValue) m_pswds.get(which)).m_name;
    }
}
