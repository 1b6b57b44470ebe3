/*
 * Fetches a file plan with one transaction and, on success, stores the element id and description
 * from the first row returned. m_op is set before sending so that xmitResponse knows to read that
 * row.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

public class altUsrFilePlan extends altUsrRecordContainer {
    private int m_op;

    public altUsrFilePlan(altConnectBase pConnect) {
        setConnect(pConnect);
        this.m_eClassId = "FILEPLAN";
    }

    public int getFilePlan(String parms) {
        this.m_op = 1;
        altTransact transact = newTransact(200, "DATA");
        createParm(transact, parms, 2370);

        return this.xmit(transact);
    }

    @Override
    public int xmitResponse(altTransact pData) {
        if (pData.m_rCode != 0) {
            setLastError(pData.m_errMsg, pData.m_reason1, pData.m_reason2);
        } else if (m_op == 1) {
            // Takes columns 1 and 2 of row 0 as the element id and description.
            altParmResult retVal = (altParmResult) pData.m_data;
            altParmVector line = retVal.get(0);
            m_elementId = line.get(1);
            m_descr = line.get(2);
        }
        return pData.m_rCode;
    }

    /**
     * Holds the description from the last successful getFilePlan. It is empty until then.
     */
    public String m_descr = "";
}
