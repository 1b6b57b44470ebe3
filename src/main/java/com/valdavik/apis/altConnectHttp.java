package com.valdavik.apis;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altTransact;
import com.valdavik.comm.altHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

/** <pre>
	This class implements an connection manager for an HTTP server. It has a webserver/web-agent pair
	that this manager represents so it can send transactions (API calls). It also knows about
	what user ID and password (or auth code) to add onto a transaction for authentication to the server.

	The API "xmit" method is synchronized, so only one thread at a time sends through this manager.
	</pre>
**/

public class altConnectHttp extends altConnectBase
  {
	// Objects
	public ByteArrayInputStream m_bFile;			// Temporary output file input stream

	// Integers
	private int m_port;

	// Strings
	private String m_url = "";
	private String m_server = "";
	private String m_user = "";
	private String m_pswd = "";
	private String m_authCode = "";
	private String m_client = "";

	/** <pre>
		Constructor for this class. Needs a URL defined for the HTTP server and a user/pswd
		combination for authentication. It also wants the name of the client and the server name
		and port that transactions are targeted at.
		
		Parameters:
			p_url			String (in)				- URL of the server
			p_server	String (in)				- Servername default
			p_port		int (in)					- Port of the server
			p_user		String (in)				- User of this connection
			p_pswd		String (in)				- Password of this user
			p_client	String (in)				- Name of the client
	</pre>  **/
	
	public altConnectHttp(String p_url, String p_server, int p_port, String p_user, String p_pswd, String p_client)
	  {
		super();
		m_url = p_url;  m_server = p_server;  m_port = p_port;  
		m_user = p_user;  m_pswd = p_pswd;  m_client = p_client;
	  }

	/**
	 * Both password setters write the same field m_pswd.
	 */
	public void setNewPassword(String p_pswd) { m_pswd = p_pswd; }
	public void setPswdCode(String p_pswd) { m_pswd = p_pswd; }
	public String getUser() { return m_user; }
	public void setAuthCode(String p_code) { m_authCode = p_code; }

	/**<pre>
		Method that just copies over the credentials (URL, user, pswd, auth code) to another connect manager that
		would be using the same credentials, but on a different server or agent.
		
		Parameters:
			p_cm			altConnectHttp (out)	- The other connect manager to set credentials in
	</pre>**/

	public void setCredentials(altConnectHttp p_cm)
	  {
		// Server, port and client name are not copied, so the target manager keeps its own
		// destination.
		p_cm.m_user = m_user;  p_cm.m_pswd = m_pswd;
		p_cm.m_authCode = m_authCode;  p_cm.m_url = m_url;
	  }

	/** <pre>
		This method transmits the request transaction and waits for the response.
		If nothing came back, the last error is set and 11 is returned.
		Redirect responses are forwarded to the machine they name, a request for a
		client file is answered by sending that file, and any other response is
		handed to the API object.
	    </pre>
		@param p_parm API object holding the request
		@return Success or Failure
	**/

	public synchronized int xmit(altApiBase p_parm)
	  {
		int loop = 0;
		// A new client is built from m_url on every call and closed before a normal return, so
		// nothing carries over between calls except m_bFile.
		altHttpClient xmit = new altHttpClient(m_url);
		altTransact outPro = null;

		// The target is "server:port"; for example, server "host1" with port 80 gives "host1:80".
		p_parm.m_out.m_targetMach = m_server + ":" + Integer.toString(m_port);
		p_parm.m_out.m_srcAgent = m_client;
		// The source machine is the fixed string "web" here, while the socket managers send the
		// local host name.
		p_parm.m_out.m_srcMach = "web";
		// Credentials are copied onto each request, so values changed through setNewPassword,
		// setPswdCode or setAuthCode apply from the next xmit.
		p_parm.m_out.m_user = m_user;  p_parm.m_out.m_pswd = m_pswd;  p_parm.m_out.m_authCode = m_authCode;
		outPro = xmit.Transact(p_parm.m_out);

		if (outPro == null)
		  {	setLastError("altConnectHttp::xmit --> " + xmit.m_lastError);
			// 11 is the status for "no transaction came back"; handleRedirects returns the same
			// value.
			return(11);
		  }
		else
		  {
			// Types 1 and 2 are redirects to another machine
			if (outPro.m_type != 1 && outPro.m_type != 2)
			  {
				// Sub-command 1300 with FILEREQUIRED set means the server wants a file from this side
				if (outPro.m_parm != null && outPro.m_parm.m_subCmd == 1300 &&
									outPro.m_parm.getValue("FILEREQUIRED").equals("1"))
					loop = this.handleExtPutFile(outPro, xmit, p_parm);
				else
				  {
					// Any returned byte stream is copied into m_bFile before the client is closed.
					// When no stream came back, m_bFile keeps whatever an earlier call left in it.
					if (xmit.m_bFile != null)
						m_bFile = new ByteArrayInputStream(xmit.m_bFile.toByteArray());
					loop = p_parm.xmitResponse(outPro);
				  }
			  }
			else
				loop = this.handleRedirects(outPro, xmit, p_parm);
		  }

		xmit.Close();
		return(loop);
	  }

	/**
		This method sends the file the server asked for as part of a put request, and then
		hands the resulting transaction to the API object.
	**/

	private int handleExtPutFile(altTransact p_trans, altHttpClient p_xmit, altApiBase p_parm)
	  {
		int loop = 0;
		altTransact outPro = new altTransact();
		altParmFile putFile = null;
		File sizeFile = null;
		altTransact inPro;

		// The server wants us to send a file, as part of a put request.
		// The data part of the transaction must describe that file.

		outPro.m_targetMach = p_trans.m_srcMach;
		outPro.m_targetAgent = p_trans.m_srcAgent;
		outPro.m_srcAgent = p_trans.m_targetAgent;
		outPro.m_srcMach = p_trans.m_targetMach;

		outPro.m_flags = 2;
		outPro.m_cmd = 200;
		// Parm and data are shared with p_trans, not copied, so setting the stream and size on
		// putFile also changes p_trans.m_data.
		outPro.m_parm = p_trans.m_parm;
		outPro.m_data = p_trans.m_data;

		try
		  {
			// Let's see if we can open the file.

			putFile = (altParmFile) outPro.m_data;
			sizeFile = new File(putFile.m_srcFile);
			putFile.setStream(new FileInputStream(sizeFile));
			// The length is narrowed to int, so a size above 2,147,483,647 bytes does not fit.
			putFile.m_size = (int) sizeFile.length();

			// Go ahead and send it. First, change the transaction type. We should also add our authentication.

			outPro.m_type = 3;
			outPro.m_user = p_trans.m_user;  outPro.m_pswd = p_trans.m_pswd;
			outPro.m_authCode = p_trans.m_authCode;
			inPro = p_xmit.Transact(outPro, null, null);

			// On success only the server's parm replaces p_trans.m_parm. On a failure rcode and
			// message are copied. With no answer at all, rcode 3 and reason 100 are set.
			if (inPro != null && inPro.m_rCode == 0)
				p_trans.m_parm = inPro.m_parm;
			else if (inPro != null)
			  {
				p_trans.m_rCode = inPro.m_rCode;  p_trans.m_errMsg = inPro.m_errMsg;
			  }
			else
			  {
				p_trans.m_rCode = 3;  p_trans.m_reason1 = 100;
				p_trans.m_errMsg = "Couldn't send client file (" + p_xmit.m_lastError + ")";
			  }
		  }
		catch(Exception e)
		  {
			// Any exception, including the cast when m_data is not an altParmFile, means nothing
			// is sent and rcode 3 with reason 101 is reported.
			p_trans.m_rCode = 3;
			p_trans.m_reason1 = 101;
			p_trans.m_errMsg = "Client file opened error (" + e.getMessage() + ")";
		  }

		// Every path ends here, so the API object always sees an outcome.
		loop = p_parm.xmitResponse(p_trans);
		return(loop);
	  }
	  
	/**
		This method takes a redirect transaction and sends its data part off to the machine
		named in the redirect parameters. The result of that exchange is put into a hash table
		which is then sent back to the server as a message, and the server's answer is handled
		the same way as in xmit.
	**/

	private int handleRedirects(altTransact p_trans, altHttpClient p_xmit, altApiBase p_parm)
	  {
		int loop = 0;
		int cmd = 0;
		int xport = 0;
		boolean opened;
		altTransact inPro;
		altTransact outPro;
		boolean toClient;
		// Types 1 and 2 are expected to carry an altParmRedirect; any other parm fails this cast.
		altParmRedirect rdir = (altParmRedirect) p_trans.m_parm;
		altParmBase rParm;
		altParmHashtable hash = new altParmHashtable();
		// rParm starts as the data the server sent. Only a successful body transfer in redirect
		// type 1 replaces it, and it is always returned as the data of the final reply.
		rParm = p_trans.m_data;					// Byte stream coming back, keep it
		String ourHost = p_xmit.m_ourHost;

		// Redirect type 1 takes two exchanges with the named machine, type 2 takes one. Any other
		// type sends only the transid reply, with no rcode and sub-command 0.
		if (rdir.m_type == 1)
		  {
			// This request went to the external archive server for processing. Send to the
			// external server are a file transfer, followed by a message request.

			if (p_trans.m_type == 1)
			  {
				// Transaction type 1 selects cmd 103, reply sub-command 1301 and toClient false.
				// Type 2 selects 104, 1302 and toClient true.
				cmd = 103;  xport = 1301;
				toClient = false;
			  }
			else
			  {
				cmd = 104;  xport = 1302;
				toClient = true;
			  }

			outPro = this.makeTransact(rdir.m_mach, rdir.m_port, rdir.m_agent, ourHost);
			outPro.m_cmd = cmd;
			outPro.m_data = rParm;
			inPro = p_xmit.Transact(outPro);

			if (inPro == null || inPro.m_rCode != 0)
				this.copyRedirectError(hash, inPro, p_xmit.m_lastError);
			else
			  {
				StringBuffer errMsg = new StringBuffer();

				// Let's see if we can open the file.

				if (p_parm.m_fileIn != null)
				  {
					((altParmFile) inPro.m_data).m_size = p_parm.m_fileIn.available();
					opened = true;
				  }
				else
					opened = openFiles(inPro.m_data, toClient, errMsg);

				if (!opened)											// File open error
				  {
					hash.setValue("rcode", Integer.toString(3));
					hash.setValue("reason", "101");
					hash.setValue("errmsg", "Client file error ver (" + errMsg.toString() + ")");
				  }
				else
				  {
					// Now we can send the body part.

					outPro = this.makeTransact(rdir.m_mach, rdir.m_port, rdir.m_agent, ourHost);
					outPro.m_cmd = cmd;
					outPro.m_data = inPro.m_data;
					// The body goes as type 4 toward the client and type 3 otherwise, matching the
					// 3 used in handleExtPutFile.
					outPro.m_type = toClient ? 4 : 3;

					inPro = p_xmit.Transact(outPro, p_parm.m_fileIn, null);

					if (inPro == null || inPro.m_rCode != 0)
						this.copyRedirectError(hash, inPro, p_xmit.m_lastError);
					else
					  {
						// Format the hash table to send back for the response.

						rParm = inPro.m_data;
						hash.setValue("rcode", "0");
					  }
				  }
			  }
		  }
		else if (rdir.m_type == 2)
		  {
			// This request went to the internal source for processing.

			if (p_trans.m_type == 1)
			  {
				cmd = 101;  xport = 1303;
			  }
			else
			  {
				cmd = 102;  xport = 1304;
			  }

			// Now send the output part or get the response from the input side.

			outPro = this.makeTransact(rdir.m_mach, rdir.m_port, rdir.m_agent, ourHost);
			outPro.m_cmd = cmd;
			outPro.m_data = rParm;
			// Only this path passes m_fileOut and m_listenerOut, so returned output goes to the
			// API object's file and listener.
			inPro = p_xmit.Transact(outPro, null, p_parm.m_fileOut, p_parm.m_listenerOut);

			if (inPro == null || inPro.m_rCode != 0)
				this.copyRedirectError(hash, inPro, p_xmit.m_lastError);
			else
				hash.setValue("rcode", "0");
		  }

		// The transfer was successful or unsuccessful. Either way
		// we send a message back to the server with the result.

		outPro = this.makeTransact(m_server, m_port, p_trans.m_srcAgent, ourHost);
		outPro.m_cmd = 200;
		// The engine id and transid come from the redirect parm so the server can match this
		// reply.
		hash.m_id = ((altParmRedirect) p_trans.m_parm).m_srcEngine;
		hash.m_subCmd = xport;
		hash.setValue("transid", Integer.toString(((altParmRedirect) p_trans.m_parm).m_transId));
		outPro.m_parm = hash;
		outPro.m_data = rParm;			// If we sent a file out, it comes back in
		// Credentials come from the redirect transaction, not from this manager's fields.
		outPro.m_user = p_trans.m_user;  outPro.m_pswd = p_trans.m_pswd;
		outPro.m_authCode = p_trans.m_authCode;

		inPro = p_xmit.Transact(outPro);

		if (inPro == null)
		  {
			setLastError("altConnectHttp::xmit --> " + p_xmit.m_lastError);
			loop = 11;
		  }
		else if (inPro.m_type == 1 || inPro.m_type == 2)
			loop = this.handleRedirects(inPro, p_xmit, p_parm);
		else
			loop = p_parm.xmitResponse(inPro);

		return(loop);
	  }

	// Method just copies the error from API call into the output hastable object

	private void copyRedirectError(altParmHashtable p_hash, altTransact p_trans, String p_lastErr)
	  {
		// A null transaction means no answer. The rcode 3 and reason 100 codes match the no-answer
		// case in handleExtPutFile.
		if (p_trans == null)
		  {
			p_hash.setValue("rcode", Integer.toString(3));
			p_hash.setValue("reason", "100");
			p_hash.setValue("errmsg", "Couldn't communicate with archive server (" + p_lastErr + ")");
		  }
		else
		  {
			p_hash.setValue("rcode", Integer.toString(p_trans.m_rCode));
			p_hash.setValue("reason", Integer.toString(p_trans.m_reason1));
			p_hash.setValue("errmsg", p_trans.m_errMsg);
		  }
	  }

	/**
	 * Every file in a list is tried even after a failure. Messages are appended with no separator,
	 * streams opened before a failure stay set, and false is returned if any open failed.
	 */
	private boolean openFiles(altParmBase p_outData, boolean p_toClient, StringBuffer p_errMsg)
	  {
		boolean status = true;
		int fnum;

		if (p_toClient)											// The data part is a list of files
		  {
			altParmFile putFile = null;
			altParmList putList = null;
			File sizeFile = null;

			putList = (altParmList) p_outData;
			for (fnum=0; fnum < putList.count(); fnum++)
			  {
				putFile = (altParmFile) putList.get(fnum);
				try
				  {
					sizeFile = new File(putFile.m_srcFile);
					putFile.setStream(new FileInputStream(sizeFile));
					putFile.m_size = (int) sizeFile.length();
				  }
				catch(Exception e)
				  {
					p_errMsg.append(e.getMessage());
					status = false;
				  }
			  }
		  }
		else											// The data part is a single file
		  {
			try
			  {
				altParmFile getFile = (altParmFile) p_outData;
				File sizeFile = new File(getFile.m_srcFile);
				getFile.setStream(new FileInputStream(sizeFile));
				getFile.m_size = (int) sizeFile.length();
			  }
			catch(Exception e)
			  {
				p_errMsg.append(e.getMessage());
				status = false;
			  }
		  }

		return(status);
	  }

	/** <pre>
		This method formats a transaction object and fills in the target and source details.
		
		Parameters:
			p_mach			String (in)				- Macine the transaction is to be sent to
			p_port		int (in)					- Port number to send it to
			p_targetAgent		String (in)	- Machine agent the transaction is being sent to
			p_ourHost			String (in)			- Our host name
		
		Returns:
			altTransact (new)	- New transaction object ready to send
	</pre>  **/

	public altTransact makeTransact(String p_mach, int p_port, String p_targetAgent, String p_ourHost)
	  {
		altTransact out = new altTransact();

		// This uses the same "machine:port" and "web" form as xmit.
		out.m_targetMach = p_mach + ":" + Integer.toString(p_port);
		out.m_targetAgent = p_targetAgent;
		out.m_srcAgent = m_client;
		out.m_srcMach = "web";
		out.m_flags = 2;
		return(out);
	  }
  }
