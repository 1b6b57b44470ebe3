package com.valdavik.apis;

import com.valdavik.base.altTransact;
import com.valdavik.comm.altSockClient;

/** <pre>
	This class implements an altConnectManager for a TCP socket. It keeps a persistent socket
	to the server and reuses it between transactions.

	The API "xmit" method is synchronized, so only one thread at a time uses that socket.
	</pre>
**/

public class altConnectSimple extends altConnectBase
  {
	// Integers
	protected int m_port = 2102;
	protected int m_tryCount = 0;

	// Strings
	protected String m_client = "client";
	protected String m_server = "";

	/** <pre>
		Constructor for this class. Really only needs a server name and port for the socket connection.
		
		Parameters:
			p_server	String (in)				- Servername
			p_port		int (in)					- Port of the server
			p_client	String (in)				- Name of the client
	</pre>  **/
	
	public altConnectSimple(String p_server, int p_port, String p_client)
	  {
		super();
		m_server = p_server;  m_port = p_port;  m_client = p_client;
		return;
	  }

	/**
	 * The server name is compared ignoring case, the port exactly.
	 */
	public boolean sameServer(String p_serv, int p_port)
	  {
		boolean ok = false;

		if (m_server.equalsIgnoreCase(p_serv) && m_port == p_port)
			ok = true;
		return(ok);
	  }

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

		// The socket is created on first use and reused across calls until a failure or close()
		// drops it.
		if (m_transmit == null)
			m_transmit = new altSockClient(m_server, m_port);
		xmit = (altSockClient) m_transmit;					// Gotta have the xmit manager
		m_tryCount++;

		p_parm.m_out.m_targetMach = m_server + ":" + Integer.toString(m_port);
		p_parm.m_out.m_srcAgent = m_client;
		// The source machine is the local host name from the socket client, not "web".
		p_parm.m_out.m_srcMach = xmit.m_ourHost;
		outPro = xmit.Transact(p_parm.m_out);

		if (outPro == null)
		  {	setLastError("altConnectSimple::xmit --> " + xmit.m_lastError);
			xmit.Close();
			xmit = null;  m_transmit = null;
			// A failure drops the socket and retries once on a new one. The first attempt fails at
			// count 1, the recursive one fails at count 2 and gets 11, and the count is reset to
			// 0.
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
