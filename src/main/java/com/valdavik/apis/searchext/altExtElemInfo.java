/*
 * Looks up one element by m_elementId, which the caller sets first, fetching either its info table
 * or its location. retrieve stores the reply's hashtable in m_htElemInfo for getValue, and
 * retrieveResource stores the reply parameter "location" in m_location. m_op tells xmitResponse
 * which of the two replies to expect.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altExtElemInfo extends altApiBase {
    private int m_op;
    public String m_elementId = "";
    public String m_eContainerId = "";
    public String m_eClassId = "";
    public String m_gatewayId = "";
    public String m_cClassId = "";
    public String m_archive = "";
    /**
     * Starts as "0" and changes only after a successful retrieveResource.
     */
    public String m_location = "0";
    public altParmHashtable m_htElemInfo = new altParmHashtable();

    public altExtElemInfo(altConnectBase conn) {
        this.setConnect(conn);
    }

    public int retrieve() {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, m_elementId, 1931);
        parm.setValue("elementid", m_elementId);

        int rc = xmit(trans);
        return rc;
    }

    public int retrieveResource() {
        m_op = 2;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(
                trans, m_elementId, 1933);
        parm.setValue("elementid", m_elementId);

        int rc = xmit(trans);
        return rc;
    }

    @Override
    public int xmitResponse(altTransact trans) {
        if (trans.m_rCode != 0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else if (m_op == 1) {
            altParmHashtable htParm = (altParmHashtable)trans.m_data;
            // A null table keeps the previous contents, so getValue still reads the last table
            // received.
            if (htParm != null)
                m_htElemInfo = htParm;
        } else if (m_op == 2) {
            m_location = trans.m_parm.getValue("location");
        }
        return trans.m_rCode;
    }

    public String getValue(String field) {
        String fldValue = null;
        // A null or empty field name returns null without consulting the table.
        if (field != null  &&  field.length() > 0)
            fldValue = m_htElemInfo.getValue(field);
        return fldValue;
    }

    @Override
    public String getField(String fieldName) {
        // Only these three ids are exposed; the other fields and any unknown name give an empty
        // string.
        if (fieldName.equals("ELEMENTID"))     return m_elementId;
        if (fieldName.equals("ECLASSID"))      return m_eClassId;
        if (fieldName.equals("GATEWAYID"))     return m_gatewayId;

        return "";
    }
}
