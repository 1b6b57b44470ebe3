/*
 * Fetches aggregate index records from the connection, turns each reply row into an altAggrIndex
 * and keeps them in m_indexes for lookup, filtering and indexed access. One of the two retrieve
 * methods is called first. It records in m_op which request was built, and xmitResponse uses that
 * value to decide which row columns to read. findIndex, makeExclude and the collection accessors
 * then work only on the list already filled.
 */
package com.valdavik.apis.searchaggr;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAggrIndexColl extends altApiBase {
    /**
     * Set to 1 by retrieveAggrIndexes and 2 by retrieveOtherIndexes, and read by xmitResponse to
     * choose how reply rows are mapped.
     */
    private int m_op;
    private altWebMsg m_wMsg = null;
    /**
     * Rows from every successful retrieve are appended and the list is never cleared here, so two
     * retrieves leave both result sets in it.
     */
    public Vector m_indexes = new Vector();

    public altAggrIndexColl(altConnectBase conn, boolean saveOrg, altWebMsg wMsg) {
        this.setConnect(conn);
        m_saveOrg = saveOrg;
        m_wMsg = wMsg;
    }

    public int retrieveAggrIndexes(String eId) {
        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        createParm(trans, eId, 1600);

        int rc = xmit(trans);
        return rc;
    }

    public int retrieveOtherIndexes(String eId) {
        m_op = 2;
        altTransact trans = newTransact(200, "DATA");
        createParm(trans, eId, 1608);

        int rc = xmit(trans);
        return rc;
    }

    @Override
    public int xmitResponse(altTransact trans) {
        // On a nonzero return code the error is recorded and no rows are read, but the raw reply
        // is still saved below when m_saveOrg is set.
        if (trans.m_rCode != 0) {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        } else if (m_op == 1) {
            altAggrIndex index;
            altParmResult result = (altParmResult) trans.m_data;
            for (int i = 0; i < result.count(); ++i) {
                altParmVector vector = result.get(i);
                index = new altAggrIndex(getConnect(), m_wMsg);
                index.m_indexId = vector.get(2);
                index.m_descr = vector.get(3);
                index.m_userSClass = vector.get(4);
                index.m_adminSClass = vector.get(5);
                index.m_fieldAlg = vector.get(6);
                index.m_filterAlg = vector.get(7);
                index.m_status = vector.get(8);
                m_indexes.addElement(index);
            }
        } else if (m_op == 2) {
            altAggrIndex index;
            altParmResult result = (altParmResult) trans.m_data;
            for (int i = 0; i < result.count(); ++i) {
                altParmVector vector = result.get(i);
                index = new altAggrIndex(getConnect(), m_wMsg);
                index.m_indexId = vector.get(2);
                index.m_descr = vector.get(3);
                index.m_userSClass = vector.get(4);
                index.m_adminSClass = vector.get(5);
                m_indexes.addElement(index);
            }
        }

        if (m_saveOrg) {
            m_xmlData = trans.m_orgData;
        }

        return trans.m_rCode;
    }

    /**
     * Returns the first entry whose id equals indexId, or null; index is reset on each miss so a
     * loop with no match ends at null. Each stored m_indexId must be non-null.
     */
    public altAggrIndex findIndex(String indexId) {
        altAggrIndex index = null;
        for (int i = 0; i < m_indexes.size(); ++i) {
            index = (altAggrIndex) m_indexes.elementAt(i);
            if (index.m_indexId.equals(indexId)) {
                break;
            }
            index = null;
        }
        return index;
    }

    /**
     * Builds a new collection holding the same altAggrIndex objects, minus any whose id is in
     * vExclude (which must hold Strings) or equals exclIndexId; for example ids A, B, C with
     * vExclude [B] and exclIndexId C give [A].
     */
    public altAggrIndexColl makeExclude(Vector vExclude, String exclIndexId) {
        altAggrIndexColl eColl = new altAggrIndexColl(getConnect(), false, m_wMsg);
        altAggrIndex index;
        for (int i = 0; i < m_indexes.size(); ++i) {
            boolean add = true;
            index = (altAggrIndex) m_indexes.elementAt(i);
            for (int j = 0; j < vExclude.size(); ++j) {
                String key = (String) vExclude.elementAt(j);
                if (key.equals(index.m_indexId)) {
                    add = false;
                    break;
                }
            }
            if (index.m_indexId.equals(exclIndexId))
                add = false;
            if (add)
                eColl.m_indexes.addElement(index);
        }
        return eColl;
    }

    @Override
    public int getCollCount() {
        return m_indexes.size();
    }

    @Override
    public altApiBase getCollObject(int m) {
        if (m < 0 || m >= m_indexes.size())
            return null;
        else
            return (altApiBase) (m_indexes.elementAt(m));
    }
}
