/*
 * Retrieves the index map entries for one index and component pair and keeps them as
 * altAggrIndexMap objects in m_maps. retrieveIndexMap sets m_op, and xmitResponse reads columns 2
 * to 5 of each reply row into a new entry. The lookup and list methods then work on m_maps in its
 * stored order.
 */
package com.valdavik.apis.searchaggr;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAggrIndexMapColl extends altApiBase {
    private int m_op;
    public Vector m_maps = new Vector();

    public altAggrIndexMapColl(altConnectBase conn, boolean saveOrg) {
        this.setConnect(conn);
        m_saveOrg = saveOrg;
    }

    public int retrieveIndexMap(String eId, String indexId, String compId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable parm = createParm(trans, eId, 1612);
        parm.setValue("indexid", indexId);
        parm.setValue("compid", compId);

        int rc = xmit(trans);
        return rc;
    }

    @Override
    public int xmitResponse(altTransact trans) {
        // On failure the error is recorded and m_maps is left as it was; rows of a successful
        // reply are appended, never replacing earlier ones.
        if (trans.m_rCode != 0) {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        } else if (m_op == 1) {
            altAggrIndexMap map;
            altParmResult result = (altParmResult) trans.m_data;
            for (int i = 0; i < result.count(); ++i) {
                altParmVector vector = result.get(i);
                map = new altAggrIndexMap(getConnect());
                map.m_indexId = vector.get(2);
                map.m_fieldId = vector.get(3);
                map.m_compIndexId = vector.get(4);
                map.m_srcFieldId = vector.get(5);
                m_maps.addElement(map);
            }
        }

        if (m_saveOrg) {
            m_xmlData = trans.m_orgData;
        }

        return trans.m_rCode;
    }

    /**
     * Returns the first entry whose field id equals fldId, or null if none; each entry's m_fieldId
     * must be non-null.
     */
    public altAggrIndexMap findMap(String fldId) {
        altAggrIndexMap map = null;
        for (int i = 0; i < m_maps.size(); ++i) {
            map = (altAggrIndexMap) m_maps.elementAt(i);
            if (map.m_fieldId.equals(fldId)) {
                break;
            }
            map = null;
        }
        return map;
    }

    /**
     * Returns a new Vector of source field ids in m_maps order, so element i here and element i of
     * getFields come from the same entry; null ids are kept as null elements.
     */
    public Vector getSrcFields() {
        Vector src = new Vector();
        for (int i = 0; i < m_maps.size(); ++i) {
            altAggrIndexMap map = (altAggrIndexMap) m_maps.elementAt(i);
            src.addElement(map.m_srcFieldId);
        }
        return src;
    }

    public Vector getFields() {
        Vector wws = new Vector();
        for (int i = 0; i < m_maps.size(); ++i) {
            altAggrIndexMap map = (altAggrIndexMap) m_maps.elementAt(i);
            wws.addElement(map.m_fieldId);
        }
        return wws;
    }

    @Override
    public int getCollCount() {
        return m_maps.size();
    }

    @Override
    public altApiBase getCollObject(int m) {
        if (m < 0 || m >= m_maps.size())
            return null;
        else
            return (altApiBase) (m_maps.elementAt(m));
    }
}
