/*
 * Sends an altTransact to a server and returns the reply, reusing one socket across calls. The
 * socket is opened on first use. When a send or receive fails, the message goes to m_lastError,
 * the connection is closed and dropped, and null is returned, so the next Transact connects again.
 * The shorter Transact overloads pass null for the streams and listener.
 */
package com.valdavik.comm;

import com.valdavik.apis.altSnooperListenerIF;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class altSockClient
{
	public String	       m_server;
	public int				m_port;

	private altSockBase	    m_client = null;
	public String	        m_ourHost = "";
	public String	        m_lastError = "";

	/**
	 * Stores the local host name in upper case in m_ourHost, or leaves it empty when the lookup
	 * fails; no connection is made here.
	 */
	public altSockClient(String server, int port)
	{
		m_server = server;
		m_port = port;
		try
		{
			// get our local host name
			InetAddress ipAddress = InetAddress.getLocalHost();
			m_ourHost = ipAddress.getHostName();
			if (m_ourHost != null)
				m_ourHost = m_ourHost.toUpperCase();
			else
				m_ourHost = "";
		}
		catch (Exception e)
		{
		}
	}
	
	public void Close()
	{
		if (m_client != null)
		{
			m_client.Close();
			m_client = null;
		}
	}

	public altTransact Transact(altTransact dat)
	{
		return (this.Transact(dat, null, null));
	}

	public altTransact Transact(altTransact dat, ByteArrayInputStream inStream, ByteArrayOutputStream outStream)
	{
		return(Transact(dat, inStream, outStream, null));
	}
	
	public altTransact Transact(altTransact dat, ByteArrayInputStream inStream, ByteArrayOutputStream outStream, altSnooperListenerIF listener)
	{
		boolean ok;

		if (m_client == null)
		{
			try
			{
				Socket socket = new Socket(m_server, m_port);
				// Turns off Nagle's algorithm so small request messages go out without delay.
				socket.setTcpNoDelay(true);
				m_client = new altSockBase(socket, true, true, 0);
			}
			catch (Exception e)
			{
				m_lastError = e.getMessage();
				return (null);
			}
		}
		altTransact retData = null;
		altSockBase client = m_client;
		// A receive happens only after a successful send; when either step fails, the broken
		// connection is discarded.
		ok = client.send(dat, inStream);
		if (ok)
		{
			retData = client.receive(outStream, listener);
			if (retData == null)
			{
				m_lastError = client.m_lastError;
				client.Close();
				m_client = null;
			}
		}
		else
		{
			m_lastError = client.m_lastError;
			client.Close();
			m_client = null;
		}
		return (retData);
	}
}
