/*
 * Requests a named file through a filter: retrieveFile sends a "DATA" transaction carrying
 * filterId and a name/partial pair. xmitResponse records any error and, if saveOrg was set, keeps
 * the raw reply in m_xmlData.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

public class altDataFiles extends altApiBase
{
    private static final int GETFILE = 1;

    private   int      m_op;


    public altDataFiles(altConnectBase connect, boolean saveOrg)
    {
        setConnect(connect);
        m_saveOrg = saveOrg;
    }


    public int retrieveFile(String filterId, String name, String partial)
    {
        m_op = GETFILE;

        // Unlike the other requests here, the id and a name/value parameter are set directly on
        // the transaction instead of through createParm.
        altTransact trx = newTransact(101, "DATA");
        trx.m_id = filterId;
        trx.m_parm = new altParmNameValue(name, partial);

        int ret = xmit(trx);
        return ret;
    }


    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        if (m_op == GETFILE) {
        }

        if (m_saveOrg) {
            m_xmlData = trx.m_orgData;
        }
        return trx.m_rCode;
    }
}
