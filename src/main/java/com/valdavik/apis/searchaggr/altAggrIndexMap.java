/*
 * Holds the four ids of one index map entry and sends create or delete requests built from them.
 * The caller sets the public fields before calling. create sends all four, delete sends all but
 * m_srcFieldId, and a successful reply changes no fields.
 */
package com.valdavik.apis.searchaggr;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altAggrIndexMap extends altApiBase {
    private int m_op;
    public String m_indexId;
    public String m_fieldId;
    public String m_compIndexId;
    public String m_srcFieldId;

    public altAggrIndexMap(altConnectBase conn) {
        this.setConnect(conn);
    }

    public int create(String eId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, eId, 1613);
        parm.setValue("indexid", m_indexId);
        parm.setValue("fieldid", m_fieldId);
        parm.setValue("compid", m_compIndexId);
        parm.setValue("srcfield", m_srcFieldId);

        int rc = xmit(trans);
        return rc;
    }

    public int delete(String eId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, eId, 1614);
        parm.setValue("indexid", m_indexId);
        parm.setValue("fieldid", m_fieldId);
        parm.setValue("compid", m_compIndexId);

        int rc = xmit(trans);
        return rc;
    }

    @Override
    public int xmitResponse(altTransact trans) {
        // Only failure has an effect here: the error is recorded and the return code passed back.
        if (trans.m_rCode != 0) {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        } else if (m_op == 1) {
        }

        return trans.m_rCode;
    }

    @Override
    public String getField(String fieldName) {
        // Names match case-sensitively; unknown names give an empty string, while a known but
        // unset field gives null, since these fields have no initial value.
        if (fieldName.equals("INDEXID"))
            return m_indexId;
        else if (fieldName.equals("FIELDID"))
            return m_fieldId;
        else if (fieldName.equals("COMPINDEXID"))
            return m_compIndexId;
        else if (fieldName.equals("SRCFIELDID"))
            return m_srcFieldId;
        else
            return "";
    }
}
