package com.valdavik.apis;

import com.valdavik.base.altTransact;
import com.valdavik.comm.altSockClient;

/** <pre>
	This class implements an connection manager for a TCP socket that adds a user/pswd
	credential onto each transaction it sends.

	The API "xmit" method is synchronized, so only one thread at a time uses the socket.
	</pre>
**/

public class altConnectSimpleSecure extends altConnectSimple
  {
		// == Instance variables
	protected int m_tryCount = 0;
	protected String m_pswd = "";
	protected String m_user = "";

	/** <pre>
		Constructor for this class. Needs a server name and port for the socket connection
		and the credentials to send.
		
		Parameters:
			p_server	String (in)				- Servername
			p_port		int (in)					- Port of the server
			p_client	String (in)				- Name of the client
			p_user		String (in)				- User of this connection
			p_pswd		String (in)				- Password of this user
	</pre>  **/
	
	public altConnectSimpleSecure(String p_server, int p_port, String p_client, String p_user, String p_pswd)
	  {
		super(p_server, p_port, p_client);
		m_user = p_user;  m_pswd = p_pswd;
		return;
	  }

	public String getUser() { return m_user; }
	public String getPswd() { return m_pswd; }

	/**
	 * Both password setters write the same field m_pswd.
	 */
	public void setPswd(String p_pswd) { m_pswd = p_pswd; }
	public void setPswdCode(String p_pswd) { m_pswd = p_pswd; }

	/** <pre>
		This method sends the transaction over the persistent socket. If there is no socket yet,
		it loads up a new one. It transmits the transaction and waits for the response.
		If there was a transmission error, the socket is closed and one more try is made on a new socket.
		
		Parameters:
			p_parm	altApiBase (in)		- Request of transmission profile (parent-only)
		
		Returns:
			int						- Good-to-go or bad status returned
	    </pre>
	**/

	public synchronized int xmit(altApiBase p_parm)
	  {
		altTransact outPro = null;
		altSockClient xmit;
		int loop;

		if (m_transmit == null)
			m_transmit = new altSockClient(m_server, m_port);
		xmit = (altSockClient) m_transmit;					// Gotta have the xmit manager
		// This m_tryCount hides the field of the same name in altConnectSimple; only this one
		// counts retries here.
		m_tryCount++;

		p_parm.m_out.m_targetMach = m_server + ":" + Integer.toString(m_port);
		p_parm.m_out.m_srcAgent = m_client;
		p_parm.m_out.m_srcMach = xmit.m_ourHost;
		// User and password are added on every send, but no auth code.
		p_parm.m_out.m_user = m_user;  p_parm.m_out.m_pswd = m_pswd;
		outPro = xmit.Transact(p_parm.m_out);

		if (outPro == null)
		  {	setLastError("altConnectSimpleSecure::xmit --> " + xmit.m_lastError);
			xmit.Close();
			xmit = null;  m_transmit = null;
			// The retry works as in altConnectSimple: one new socket, then 11 after the second
			// failure, with the count reset either way.
			loop = m_tryCount < 2 ? xmit(p_parm) : 11;
			m_tryCount = 0;
		  }
		else
		  {
			m_tryCount = 0;
			loop = p_parm.xmitResponse(outPro);			// Let the child handle it
		  }

		return(loop);
	  }

	/** <pre>
		Just close the transmit manager (socket) and null out the object. This is done to free up the socket
		and the objects (buffers in and out). This allows it to be garbage collected.
    </pre>  **/
	
	public void close()
	  {
		if (m_transmit != null)
		  {
			((altSockClient) m_transmit).Close();
			m_transmit = null;
		  }
	  }
  }
