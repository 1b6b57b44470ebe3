/*
 * Keeps a cache of field maps fetched from the connection and builds text rows for showing them.
 * retrieveFieldMap fills m_fieldMap, keyed by reply columns 2 and 3 joined with a colon and
 * holding column 4. It also fills m_vFieldMap with the keys in reply order, then rebuilds the
 * display rows in m_vFieldMapAdmResult. addFieldMap and deleteFieldMap refresh the cache after a
 * successful change, and the index-based getters read it.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Hashtable;
import java.util.Vector;

public class altExtFieldMap extends altApiBase {
    private int m_op;
    public Hashtable m_fieldMap = new Hashtable();
    public Vector m_vFieldMap = new Vector();
    public Vector m_vFieldMapAdmResult = new Vector();

    public altExtFieldMap(altConnectBase conn) {
        this.setConnect(conn);
    }

    public int retrieveFieldMap(String eId) {
        m_op = 2;
        altTransact trans = newTransact(200, "DATA");
        createParm(trans, eId, 1908);

        return xmit(trans);
    }

    public int addFieldMap(String eId, String gatewayId, String fieldMap, String fldName) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, eId, 1909);
        // A null gateway or the "$Any$" marker is sent as an empty string.
        if (gatewayId == null || gatewayId.equals("$Any$"))
            gatewayId = "";
        parm.setValue("gatewayid", gatewayId);
        parm.setValue("fieldmap", fieldMap);
        parm.setValue("fieldname", fldName);

        int rc = xmit(trans);
        // Refreshes the cache only on success, and the refresh's return code becomes the result;
        // on failure the cache keeps its old contents.
        if (rc == 0)
            rc = retrieveFieldMap(eId);
        return rc;
    }

    public int deleteFieldMap(String eId, String fieldMap) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, eId, 1910);
        parm.setValue("fieldmap", fieldMap);

        int rc = xmit(trans);
        if (rc == 0)
            rc = retrieveFieldMap(eId);
        return rc;
    }

    @Override
    public int xmitResponse(altTransact trans) {
        if (trans.m_rCode != 0) {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        } else if (m_op == 1) {
        } else if (m_op == 2) {
            // Both caches are cleared first so the reply replaces them; a repeated key overwrites
            // its table value but is listed again in m_vFieldMap.
            m_fieldMap.clear();
            m_vFieldMap.clear();

            altParmResult result = (altParmResult) trans.m_data;
            for (int i = 0; i < result.count(); ++i) {
                altParmVector vector = result.get(i);
                m_fieldMap.put(vector.get(2) + ":" + vector.get(3), vector.get(4));
                m_vFieldMap.addElement(vector.get(2) + ":" + vector.get(3));
            }

            getFieldMapAdmResult();
        }

        return trans.m_rCode;
    }


    public int getFieldMapCount() {
        return m_vFieldMap.size();
    }

    public String getFieldMapName(String fieldMap) {
        return (String)(m_fieldMap.get(fieldMap));
    }

    public String getFieldMap(int m) {
        String field = null;

        if (m >= 0  &&  m < m_vFieldMap.size())
            field = (String)(m_vFieldMap.elementAt(m));

        return field;
    }

    public String getFieldMapName(int m) {
        String field = null;

        if (m >= 0  &&  m < m_vFieldMap.size()) {
            field = (String)m_vFieldMap.elementAt(m);
            field = (String)(m_fieldMap.get(field));
        }
        return field;
    }

    public String getFieldMapAdm(int m) {
        String field = null;

        if (m >= 0  &&  m < m_vFieldMapAdmResult.size())
            field = (String)m_vFieldMapAdmResult.elementAt(m);

        return field;
    }

    /**
     * Builds one row per key from the part after the first colon, then dashes, an arrow and the
     * mapped value. Padding is measured against the longest full key, so every arrow lands at the
     * same column: keys g1:ab and g2:abcd give maxLen 7, producing ab------>value and
     * abcd---->value. An empty cache gives no rows, and the return value is always 0.
     */
    public int getFieldMapAdmResult() {
        String field, gateway, key;
        int maxLen = 0, len, i, j;

        for (i=0; i<m_vFieldMap.size(); i++) {
            field = (String)m_vFieldMap.elementAt(i);
            len = field.length();
            if (maxLen < len)
                maxLen = len;
        }

        m_vFieldMapAdmResult.clear();

        for (i=0; i<m_vFieldMap.size(); i++) {
            key = (String)m_vFieldMap.elementAt(i);
            gateway = (String)m_fieldMap.get(key);
            field = key;
            len = key.indexOf(":");
            if (len >= 0)
                field = key.substring(len+1);
            len = field.length();
            key = field + "-";

            for (j=0; j<maxLen-len; j++)
                key = key + "-";
            key = key + ">";

            key = key + gateway;
            m_vFieldMapAdmResult.addElement(key);
        }
        return 0;
    }

    @Override
    public String getField(String fieldName, int m) {
        // An index outside m_vFieldMap returns an empty string before the name is checked;
        // FIELDNAME looks the key up in m_fieldMap.
        if (m<0  ||  m>=m_vFieldMap.size())
            return "";

        if (fieldName.equals("FIELDMAP"))
            return (String)(m_vFieldMap.elementAt(m));
        else if (fieldName.equals("FIELDNAME"))
            return (String)(m_fieldMap.get((String)m_vFieldMap.elementAt(m)));
        else
            return "";
    }
}
