/*
 * Sends a caller-filled parameter table as one transaction whose command, target agent, component
 * id and sub-command are fixed at construction. transact stamps the id and sub-command onto the
 * table, overwriting caller values, and sends it through xmit. xmitResponse records error details
 * on a nonzero code, or the reply data in m_results once transact has run.
 */
package com.valdavik.apis;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altApiGeneric extends altApiBase
{
    /**
     * Zero until transact sets it to 1; only then does a successful reply fill m_results.
     */
    private int m_op;
    private int m_transCmd;
    private String m_agent;
    private String m_targetComp;
    private int m_subCmd;

    public altParmBase m_results;

    public altApiGeneric(altConnectBase connect,int transCmd,String agent,
            String targetComp,int subCmd)
    {
        setConnect(connect);
        m_transCmd = transCmd;
        m_agent = agent;
        m_targetComp = targetComp;
        m_subCmd = subCmd;
    }

    public int transact(altParmHashtable ap)
    {
        m_op= 1;
        altTransact trans;
        trans = newTransact(m_transCmd,m_agent);
        ap.m_id = m_targetComp;
        ap.m_subCmd = m_subCmd;
        trans.m_parm = ap;
        return(xmit(trans));
    }

    public int xmitResponse(altTransact resp)
    {
        int rc;

        rc = resp.m_rCode;
        if (rc != 0)
        {
            setLastError(resp.m_errMsg,resp.m_reason1,resp.m_reason2);
        }
        else
        {
            if (m_op == 1)
            {
                m_results = resp.m_data;
            }
        }

        return(rc);
    }
}
