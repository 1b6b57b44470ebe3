/*
 * Default connection that sends nothing: xmit returns RCODE_NOCONNECT, and close, setAuthCode and
 * setPswdCode are empty, so subclasses supply real transport. It also adds the local host name and
 * IP address to parameter tables, looking them up once and caching them.
 */
package com.valdavik.apis;

import com.valdavik.base.altParmHashtable;

import java.net.InetAddress;

public class altConnectBase
{
    public static final int RCODE_NOCONNECT = 10;
    public static final int RCODE_COMMERROR = 11;


    public String m_lastError;


    /* Connection-specific transmit data */
    public Object m_transmit;

    private java.net.InetAddress m_host;
    private String m_ourHostname;
    private String m_ourIP;

    public altConnectBase()
    {
        m_lastError = "";
        m_transmit = null;

        m_host = null;
        m_ourHostname = "";
        m_ourIP = "";
    }

    public void setLastError(String s)
    {
        m_lastError = s;
    }

    public String getLastError()
    {
        return( m_lastError );
    }


    public int xmit(altApiBase trans)
    {
        return(RCODE_NOCONNECT);
    }

    public void close()
    {
    }

    public void addAddressParms(altParmHashtable ap)
    {
        // The lookup runs only while m_host is null. If it throws, both values stay empty strings
        // and m_host stays null, so the next call tries again.
        if (m_host==null)
        {
            try
            {
                m_host = java.net.InetAddress.getLocalHost();
                m_ourHostname = m_host.getHostName();
                m_ourIP = m_host.getHostAddress();
            }
            catch(Exception e)
            {
            }
        }

        ap.setValue("hostname",m_ourHostname);
        ap.setValue("ipaddr",m_ourIP);
    }

    public void setAuthCode(String aCode)
    {
    }

    public void setPswdCode(String pCode)
    {
    }

}
