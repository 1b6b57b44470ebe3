/*
 * Requests a named file with command GETFILE (10000), putting the name under the parameter key
 * "file" and using an empty target agent. After getWebFile, a successful reply makes xmitResponse
 * take the byte stream from the connection, which must be an altConnectHttp or the cast throws. A
 * nonzero code records the reply's error text and reasons instead.
 */
package com.valdavik.apis;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;

public class altApiHttp extends altApiBase
{
    public ByteArrayInputStream m_bFile;

    private static final int GETFILE = 10000;
    private static final int PUTFILE = 10001;

    private int m_op;


    public altApiHttp(altConnectBase connect)
    {
        setConnect(connect);
    }

    public int getWebFile(String fName)
    {
        int rc;

        m_op = 1;
        altTransact trans;
        trans = newTransact(GETFILE,"");
        String parm = "file";
        altParmHashtable ap;
        ap = new altParmHashtable();
        ap.setValue(parm,fName);

        trans.m_parm = ap;
        rc = xmit(trans);

        return(rc);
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
                m_bFile = ((altConnectHttp)getConnect()).m_bFile;
            }
        }

        return(rc);
    }

}
