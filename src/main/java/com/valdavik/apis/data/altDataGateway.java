/*
 * Holds a gateway's descriptive fields and exposes them by name through getField; xmitResponse
 * records the error of a failed reply and returns the reply code.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

public class altDataGateway extends altApiBase
{
    public String m_gatewayId = "";
    public String m_descr      = "";
    public String m_class      = "";
    public String m_classDescr = "";
    public String m_serverId   = "";

    private int m_op;


    public altDataGateway(altConnectBase connect)
    {
        setConnect(connect);
    }


    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        else if (m_op == 1) {      // retrieve
        }
        return trx.m_rCode;
    }


    /**
     * Only the five upper-case names below are recognised, matched case-sensitively; any other
     * name gives an empty string.
     */
    @Override
    public String getField(String fname)
    {
        if (fname.equals("GATEWAYID")) {
            return m_gatewayId;
        }
        if (fname.equals("DESCR")) {
            return m_descr;
        }
        if (fname.equals("CLASS")) {
            return m_class;
        }
        if (fname.equals("CLASSDESCR")) {
            return m_classDescr;
        }
        if (fname.equals("SERVERID")) {
            return m_serverId;
        }
        return "";
    }
}
