/*
 * Manages trace settings through three requests: list the traces, read a trace's buffer, and turn
 * a trace on or off. Each request method records its kind in m_op, builds a transaction with its
 * own code against "CONTROL" and sends it. xmitResponse then reads m_op to decide which list to
 * keep.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

public class altOperTraces extends altApiBase
{
static private final int RETRIEVE    = 1;
static private final int RETRIEVEBUF = 2;
static private final int ENABLE      = 3;

private altParmList m_traces       = null;
private altParmList m_traceBuffer  = null;
private int m_op;

public altOperTraces(altConnectBase con, boolean saveOrg)
{
    setConnect(con);
    m_saveOrg = saveOrg;
}

public int retrieve()
{
    // m_op must be set before xmit, because xmitResponse reads it to decide where the result goes.
    m_op = RETRIEVE;
    altTransact t = newTransact(3, "CONTROL");
    return xmit(t);
}

public int retrieveBuffer(String traceId, int numReqd)
{
    m_op = RETRIEVEBUF;
    altTransact t = newTransact(6, "CONTROL");
    // The count is sent as decimal text, so 25 becomes "25".
    t.m_parm = new altParmNameValue(traceId, Integer.toString(numReqd));
    return xmit(t);
}

public int enable(String traceId, boolean enable)
{
    m_op = ENABLE;
    altTransact t = newTransact(5, "CONTROL");
    // The flag is sent as the text "TRUE" or "FALSE".
    String str = new String("TRUE");
    if (enable == false)
        str = new String("FALSE");
    t.m_parm = new altParmNameValue(traceId, str);
    return xmit(t);
}

public int xmitResponse(altTransact transact)
{
    if (transact.m_rCode != 0)
    {
        setLastError(transact.m_errMsg, transact.m_reason1, transact.m_reason2);
    }

    // The list is stored even when m_rCode is nonzero. An ENABLE response stores no list.
    if (m_op == RETRIEVE)
    {
        m_traces = (altParmList)transact.m_data;
        setList(m_traces);
    }
    else if (m_op == RETRIEVEBUF)
    {
        if (transact.m_data != null)
        {
            m_traceBuffer = (altParmList)transact.m_data;
            setList(m_traceBuffer);
        }
        else
        {
            // Treat null result as an empty list.
            // -------------------------------------------------------------
            m_traceBuffer = new altParmList();
            setList(m_traceBuffer);
        }
    }

    // The raw response is kept whatever the return code.
    if (m_saveOrg == true)
        m_xmlData = transact.m_orgData;

    return transact.m_rCode;
}

}
