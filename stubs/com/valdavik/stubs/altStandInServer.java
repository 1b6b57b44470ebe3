/*
 * Stand-in for the document server, which is not part of this project. It holds no server logic:
 * it answers each request with what the caller registered through reply(), or echoes the request's
 * parm back, and it always refuses the licence commands.
 */
package com.valdavik.stubs;

import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altTransact;
import com.valdavik.comm.altSockSrvr;
import com.valdavik.comm.altTransactInIF;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

public class altStandInServer implements altTransactInIF
{
	private int m_port;
	private altSockSrvr m_server;
	private HttpServer m_http = null;
	private boolean m_closing = false;
	private Vector m_answers = new Vector();
	private Vector m_requests = new Vector();

	public altStandInServer(int port)
	{
		m_port = port;
		m_server = new altSockSrvr(this, port, new Hashtable(), 0, "", "", 0, 1000);
		m_server.initialize();
	}

	/**
	 * Registers the answer for requests matching "cmd", "cmd/subcmd" or "cmd/subcmd/key=value".
	 */
	public synchronized void reply(String match, altTransact answer)
	{
		m_answers.insertElementAt(new Object[] { match, answer }, 0);
	}

	public synchronized int count()
	{
		return m_requests.size();
	}

	public synchronized altTransact request(int i)
	{
		return (altTransact)m_requests.elementAt(i);
	}

	private synchronized altTransact findAnswer(altTransact in)
	{
		altParmBase parm = in.m_parm;
		int subCmd = (parm != null) ? parm.m_subCmd : in.m_subCmd;
		for (int i = 0; i < m_answers.size(); i++)
		{
			Object[] entry = (Object[])m_answers.elementAt(i);
			String[] part = ((String)entry[0]).split("/", 3);
			boolean ok = part[0].equals(Integer.toString(in.m_cmd));
			if (ok && part.length > 1)
				ok = part[1].equals(Integer.toString(subCmd));
			if (ok && part.length > 2)
			{
				int eq = part[2].indexOf("=");
				String val = (parm != null) ? parm.getValue(part[2].substring(0, eq)) : null;
				ok = part[2].substring(eq + 1).equals(val);
			}
			if (ok)
				return (altTransact)entry[1];
		}
		return null;
	}

	public void newTransaction(altTransact in)
	{
		synchronized (this)
		{
			m_requests.addElement(in);
		}
		System.out.println("altStandInServer: cmd=" + in.m_cmd + " agent=" + in.m_targetAgent
			+ " id=" + (in.m_parm != null ? in.m_parm.m_id : "") + " subcmd=" + (in.m_parm != null ? in.m_parm.m_subCmd : in.m_subCmd));

		altTransact out = new altTransact();
		out.m_cmd = in.m_cmd;
		out.m_flags = altTransact.RSP;
		out.m_targetMach = in.m_srcMach;
		out.m_targetAgent = in.m_srcAgent;
		out.m_srcAgent = in.m_targetAgent;
		out.m_srcMach = m_server.m_ourAddress;
		out.m_returnLink = in.m_returnLink;
		int c = in.m_cmd;
		altTransact answer = findAnswer(in);
		if (c == altCmnd.CONTROL_GETLICENSES || c == altCmnd.CONTROL_GETLICENSESTATUS || c == altCmnd.CONTROL_GETLICENSESCOUNT
			|| c == altCmnd.CONTROL_ACQUIRELICENSE || c == altCmnd.CONTROL_RELEASELICENSE)
		{
			out.m_rCode = altTransact.RCODE_ERROR;
			out.m_errMsg = "No license is available from this stand-in server";
		}
		else if (answer == null)
		{
			out.m_parm = in.m_parm;
		}
		else
		{
			out.m_type = answer.m_type;
			out.m_rCode = answer.m_rCode;
			out.m_reason1 = answer.m_reason1;
			out.m_reason2 = answer.m_reason2;
			out.m_errMsg = answer.m_errMsg;
			out.m_parm = answer.m_parm;
			out.m_data = answer.m_data;
			if (answer.m_srcMach.length() > 0)
				out.m_srcMach = answer.m_srcMach;
			if (answer.m_type == altTransact.DATTYPE_FILE && answer.m_data instanceof altParmFile)
			{
				altParmFile file = (altParmFile)answer.m_data;
				try
				{
					file.setStream(new FileInputStream(file.m_srcFile));
					file.m_size = new File(file.m_srcFile).length();
				}
				catch (Exception e)
				{
					out.m_type = 0;
					out.m_rCode = altTransact.RCODE_ERROR;
					out.m_errMsg = "Stand-in can't open " + file.m_srcFile;
				}
			}
		}
		m_server.sendOut(out);
	}

	/**
	 * An HTTP front in the role of the web agent: each request body goes unchanged over a socket
	 * to this server's TCP port, and the bytes that come back are the response body. A web file
	 * answer (an altParmFile in an answer of another type than 3) is followed by that file's bytes.
	 */
	public void listenHttp(int port) throws java.io.IOException
	{
		m_http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		m_http.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange ex) throws java.io.IOException
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				Socket sock = new Socket("localhost", m_port);
				try
				{
					copy(ex.getRequestBody(), sock.getOutputStream());
					sock.shutdownOutput();
					copy(sock.getInputStream(), body);
				}
				finally
				{
					sock.close();
				}
				altTransact answer = (count() > 0) ? findAnswer(request(count() - 1)) : null;
				if (answer != null && answer.m_type != altTransact.DATTYPE_FILE && answer.m_data instanceof altParmFile)
					body.write(Files.readAllBytes(new File(((altParmFile)answer.m_data).m_srcFile).toPath()));
				ex.sendResponseHeaders(200, body.size());
				OutputStream os = ex.getResponseBody();
				body.writeTo(os);
				os.close();
			}
		});
		m_http.start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException
	{
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		out.flush();
	}

	public void close()
	{
		m_closing = true;
		if (m_http != null)
			m_http.stop(0);
		m_server.terminate();
	}

	public void errorTransaction(altTransact t, String reason)
	{
		System.out.println("altStandInServer: transaction error " + reason);
	}

	public void errorListening(String errMsg)
	{
		if (!m_closing)
			System.out.println("altStandInServer: listen error " + errMsg);
	}

	public void errorLog(String msg)
	{
	}

	public void trace(String msg)
	{
	}
}
