/*
 * Holds the client side of one request: a connection, the outgoing transaction, error text with
 * two server reason codes, an optional parameter list and stream slots. A caller builds a
 * transaction with newTransact and createParm. xmit then stores it in m_out and passes this object
 * to the connection's xmit, returning that code. The base xmitResponse ignores replies and returns
 * 0, so subclasses override it to read results. Without a connection, xmit records "No connection"
 * and returns RCODE_NOAPICONNECT.
 */
package com.valdavik.apis;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class altApiBase
{
    /**
     * Returned by xmit when no connection is set, and kept apart from the connection codes 10 and
     * 11 in altConnectBase.
     */
    public static final int RCODE_NOAPICONNECT = 15;
    public static final int RCODE_FILENOTFOUND = 16;

    /**
     * Error text plus two reason codes; setLastError(String) changes only the text, so reasons
     * from an earlier error remain.
     */
    public String m_lastError;
    public int m_srvrR1;
    public int m_srvrR2;
    /**
     * Used by xmit and addAddressParms; null until setConnect is called.
     */
    public altConnectBase m_connect;

    /**
     * The request most recently given to xmit, set before sending because the connection receives
     * this object rather than the transaction.
     */
    public altTransact m_out;

    /**
     * Backs count and get; null is treated as an empty list.
     */
    public altParmList m_list;
    public boolean m_saveOrg;
    public byte[] m_xmlData;

    public java.io.ByteArrayInputStream m_fileIn;
    public java.io.ByteArrayOutputStream m_fileOut;
    public altSnooperListenerIF m_listenerOut;

    public altApiBase()
    {

        m_lastError = "";
        m_srvrR1 = 0;
        m_srvrR2 = 0;

        m_connect = null;
        m_out = null;

        m_list = null;
        m_saveOrg = false;
        m_xmlData = null;

        m_fileIn = null;
        m_fileOut = null;

        m_listenerOut = null;
    }

    public void setLastError(String s)
    {
        m_lastError = s;
    }

    public String getLastError()
    {
        return( m_lastError );
    }

    /**
     * Records a reply's error text together with both reason codes.
     */
    public void setLastError(String s,int r1,int r2)
    {
        m_lastError = s;
        m_srvrR1 = r1;
        m_srvrR2 = r2;
    }

    /**
     * Copies all three error fields from another API object; rObj must not be null.
     */
    public void setLastError(altApiBase rObj)
    {
        m_lastError =  rObj.m_lastError;
        m_srvrR1 = rObj.m_srvrR1;
        m_srvrR2 = rObj.m_srvrR2;
    }

    public void setConnect(altConnectBase connect)
    {
        m_connect = connect;
    }

    public altConnectBase getConnect()
    {
        return( m_connect );
    }

    /**
     * Only the communication-error and no-connect codes copy the connection's error text. Other
     * codes leave m_lastError unchanged. For example, the base altConnectBase returns 10, so
     * m_lastError becomes its message, which starts as "".
     */
    public int xmit(altTransact requestBuf)
    {
        if ( m_connect != null )
        {
            m_out = requestBuf;

            int rc = m_connect.xmit(this);
            if (rc == altConnectBase.RCODE_COMMERROR ||
                rc == altConnectBase.RCODE_NOCONNECT)
            {
                setLastError(m_connect.getLastError());
            }
            return(rc);
        }

        setLastError("No connection");
        return(RCODE_NOAPICONNECT);
    }

    /**
     * Default reply handler: ignores the response and reports 0.
     */
    public int xmitResponse(altTransact resp)
    {
        int rcode = 0;
        return(rcode);
    }

    /**
     * Adds hostname and ipaddr through the connection; does nothing when none is set.
     */
    public void addAddressParms(altParmHashtable parms)
    {
        if (m_connect!=null)
        {
            m_connect.addAddressParms(parms);
        }
    }

    /**
     * Each new transaction gets m_flags 2 and the given command; other fields are left as
     * altTransact sets them.
     */
    public altTransact newTransact(int cmd)
    {
        altTransact trans = new altTransact();
        trans.m_flags = 2;
        trans.m_cmd = cmd;
        return(trans);
    }

    public altTransact newTransact(int cmd,String targetAgent)
    {
        altTransact trans = newTransact(cmd);
        trans.m_targetAgent = targetAgent;
        return(trans);
    }

    /**
     * Replaces any parameter table already on trans and returns the new one for the caller to
     * fill.
     */
    public altParmHashtable createParm(altTransact trans,String id,
            int subCmd)
    {
        altParmHashtable hap = new altParmHashtable();
        hap.m_id = id;
        hap.m_subCmd = subCmd;
        trans.m_parm = hap;
        return(hap);
    }

    public void setList(altParmList list)
    {
        m_list = list;
    }

    public int count()
    {
        if (m_list!=null)
        {
            return(m_list.count());
        }
        return(0);
    }

    /**
     * Returns null when there is no list or the index is outside 0..count-1, e.g. index 3 on a
     * three-entry list.
     */
    public altParmBase get(int index)
    {
        if ((m_list != null) && (index >=0) && (index < m_list.count()))
        {
            return( m_list.get(index));
        }
        return(null);
    }

    /**
     * Collection and field accessors in the base report nothing: zero counts, a null object and
     * empty strings.
     */
    public int getCollCount()
    {
        return(0);
    }

    public altApiBase getCollObject(int index)
    {
        return(null);
    }

    public String getField(String fname)
    {
        return("");
    }

    public int getFieldCount(String fname)
    {
        return(0);
    }

    public String getField(String fname,int index)
    {
        return("");
    }

    /**
     * Scans from the end so inserted text never holds a raw quote, e.g. a"b"c becomes
     * a&quot;b&quot;c. Throws on null.
     */
    public String convertQuot(String strData)
    {
        String newData = new String(strData);
        int strLen;

        while ((strLen = newData.lastIndexOf("\"")) != -1)
        {
            newData = new String((new StringBuffer(newData).replace(strLen,
                                                strLen+1, "&quot;")));
        }

        return(newData);
    }

    /**
     * Splits on commas and trims each piece. StringTokenizer skips empty runs, so "a, b ,,c" gives
     * [a, b, c]. A blank piece such as " " still yields an empty string.
     */
    protected Vector parseCommaString(String value)
    {
        Vector vect = new Vector();

        StringTokenizer st = new StringTokenizer(value,",");

        String token;
        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            vect.addElement(token.trim());
        }

        return(vect);
    }
}
