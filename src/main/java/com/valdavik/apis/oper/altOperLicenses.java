package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

public class altOperLicenses extends altApiBase {

    /**
     * RETRIEVE and LICSTATUS record which kind of reply xmitResponse should expect.
     */
    final int RETRIEVE = 0;
    final int LICSTATUS = 1;
    final int ADD = 2;
    final int DELETE = 3;
    final int UPDATE = 4;

    public altParmList m_LicInfo; //this is used if retrieving the licensing info
    public altParmNameValue m_LicStatus; //this is used if get license status 
    private int m_op;

    public altOperLicenses(altConnectBase base, boolean save) {
        this.setConnect(base);
        m_saveOrg = save;
    }

    public int retrieve() {
        m_op = RETRIEVE;
        altTransact t = newTransact(20, "CONTROL");
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int retrieveLicenseStatus() {
        m_op = LICSTATUS;
        altTransact t = newTransact(21, "CONTROL");
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        }
        // The field is overwritten even on failure, so after an error it holds whatever the reply
        // carried.
        if (m_op == RETRIEVE) {
            m_LicInfo = (altParmList) t.m_data;
        } else if (m_op == LICSTATUS) {
            m_LicStatus = (altParmNameValue) t.m_data;
        }
        if (m_saveOrg) {
            m_xmlData = t.m_orgData;
        }

        return t.m_rCode;
    }
}
