package com.valdavik.apis;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altTransact;
import com.valdavik.comm.altSockClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Data communications connection carrying client credentials, used to communicate with ENGINES. 
 * This class is derived from the altConnectSimple class. 
 */


public
class altConnectData
    extends altConnectSimple
{

	 private
    String 						m_user;
    private
    String 						m_pswd;
    private
    String						m_authCode = "";
    
    private
    exSockets					m_exSocks = new exSockets();
    
    private
    int 						m_timeOut;

    /**
     * altConnectData -- Constructor. Enables the client to prove credentials during connection attempts. 
     * @param server - A string specifying the host name. This is the name registered with the DNS server.
     * @param port - An integer specifying the port that will be used to transmit data to the server.
     * @param client - A string specifying the name of the caller. The caller can send and receive files to and from a server based on this name. 
     * @param user - A string specifying the user element of the credential.
     * @param pswd - A String specifying the password element of the credentials.
     */
    
    public
    altConnectData(String server,int port,String client,String user,String pswd)
    {
        super(server,port,client);
        m_user = user;
        m_pswd = pswd;
        // A timeout of 0 means xmit starts no timer thread.
        m_timeOut = 0;
    }

    /**
     * setNewPassword - Sets a new password value.
     * @param pswd - A string specifying the new password.
     */
    
    public
    void
    setNewPassword(String pswd)
    {
        m_pswd = pswd;
    }

    /**
     * setPswdCode - Sets a new password/token value.
     * @param code - A string specifying the new password or token.
     */
    
    @Override
    public
    void
    setPswdCode(String code)
    {
        m_pswd = code;
    }

    /**
     * getUser - returns the user value or ID.
     * @return - A string representing the user ID value of the credentials.
     */
    
    public
    String
    getUser()
    {
        return(m_user);
    }

    /**
     * setAuthCode - sets the authentication code of the client credentials.
     * @param authCode - A string specifying the new authentication code. 
     */
    
	@Override
	public
	void
	setAuthCode(String authCode) {
		m_authCode = authCode;
	}

	/**
	 * getAuthCode - returns the authentication code of the curent credentials.
	 * @return - A string representing the current credential authentication code.
	 */
	
	public
	String
	getAuthCode() {
		return(m_authCode);
}

	/**
	 * setCredentials - uses the current credentials to set a new credential on another instance of the same connection type such as a {@link com.valdavik.apis.altConnectData} 
	 * or a similar derived class.
	 * @param cd - A {@link com.valdavik.apis.altConnectData} instance with the client credentials values updated.
	 */
	
	public
	void
	setCredentials (altConnectData cd) {
		// This copies from this instance into cd. cd's private fields are reachable because it is
		// the same class.
		cd.m_user = m_user;
		cd.m_pswd = m_pswd;
		cd.m_authCode = m_authCode;
	}

	/**
	 * xmit - Attempts to send data to the server and wait for a response. The xmit has built in re-tries. In the event of an error it will attempt to close and 
	 * re-open the connection.
	 * @param apiBase - A derived {@link com.valdavik.apis.altApiBase} object that contains the communications data to be exchanged.
	 * @return - An integer representing the service code indicating success or failure of the data transfer, with 0 indicating success.
	 */
	
    @Override
    public synchronized
    int
    xmit(altApiBase apiBase)
    {
        transTimeout            timeout = null;
        int                     ret;

        if(m_timeOut > 0)
        {
            // The timer thread starts before the request is sent and is stopped by done() at the
            // end, on every path. A retry through the recursive call gets its own timer.
            timeout = new transTimeout();
        }

        if(m_transmit == null)
        {
            m_transmit = new altSockClient(m_server,m_port);
        }
        altSockClient           transmit = (altSockClient)m_transmit;

        ret = 0;
        // The counter allows at most two attempts per call. A failed first attempt drops the
        // socket and recurses once with a fresh one, and every ending path resets the counter to 0
        // so the next call starts again.
        m_tryCount += 1;
        apiBase.m_out.m_targetMach = m_server + ":" + Integer.toString(m_port);
        apiBase.m_out.m_srcAgent = m_client;
        apiBase.m_out.m_srcMach = transmit.m_ourHost;
        apiBase.m_out.m_user = m_user;
        apiBase.m_out.m_pswd = m_pswd;
        apiBase.m_out.m_authCode = m_authCode;
        altTransact             transin = null;
        if (apiBase.m_fileOut != null) {
        	transin = transmit.Transact(apiBase.m_out,null,apiBase.m_fileOut,apiBase.m_listenerOut);
        } else {
        	transin = transmit.Transact(apiBase.m_out);
        }
        if(transin == null)
        {
            // A timeout closes the socket and gives up without a retry; any other failure may
            // retry once.
            if(timeout != null && timeout.m_timedOut == true)
            {
                setLastError("altConnectData::xmit --> timed out");
                transmit.Close();
                m_transmit = null;
                m_tryCount = 0;
                ret = 11;
            }
            else
            {
                setLastError("altConnectData::xmit --> " + transmit.m_lastError);
                transmit.Close();
                m_transmit = null;
                if(m_tryCount < 2)
                {
                    ret = xmit(apiBase);
                }
                else
                {
                    m_tryCount = 0;
                    ret = 11;
                }
            }
        }
        else
        {
            m_tryCount = 0;
            // Reply types 1 and 2 are both redirects, and handleRedirects tells them apart by the
            // redirect's own type.
            if(transin.m_type == 1) {
            	ret = handleRedirects(transin,transmit,apiBase);
            } else  if(transin.m_type == 2) {
            	ret = handleRedirects(transin,transmit,apiBase);
            } else if(		transin.m_parm != null && transin.m_parm.m_subCmd == 1300 && transin.m_parm.getValue("FILEREQUIRED").equals("1")) {
            	ret = handleExtPutFile(transin,transmit,apiBase);
            } else {
            	ret = apiBase.xmitResponse(transin);
            }
        }

        if(timeout != null)
        {
            timeout.done();
        }

        return(ret);
    }

    /**
     * setTimeout - Sets the transaction timeout used by xmit. When a transaction takes longer, its connection is closed.
     * @param seconds - The timeout in seconds; 0 disables the timeout.
     */
    
    public
    void
    setTimeout(int seconds)
    {
        m_timeOut = seconds;
    }

    /**
     * close - closes the connection, then closes all pooled sockets.
     */
    
    @Override
    public
    void
    close()
    {
        super.close();
        // The pool is closed after the main connection. This is also what the timer thread calls
        // when a transaction runs too long.
        m_exSocks.closeAll();
    }

    /**
     * makeTransact - Creates a template transaction object used by the ENGINES.
     * @param mach - A string specifying the ENGINE host machine name. This is the machine registered with the DNS server.
     * @param port - An integer specifying the port on the host that the ENGINE is listening.
     * @param agent - A string specifying the name of the agent on the host ENGINE to which the data is to be sent.
     * @param srcMach - A string specifying the host machine name that this API is running on.
     * @return - A template altTransact object with source and destination properties set.
     */
    
    public
    altTransact
    makeTransact(String mach,int port,String agent,String srcMach)
    {
        altTransact     trans;

        trans = new altTransact();
        // The target is written as "host:port"; for example, "eng1" and 2100 give "eng1:2100".
        trans.m_targetMach = mach + ":" + Integer.toString(port);
        trans.m_targetAgent = agent;
        trans.m_srcAgent = m_client;
        trans.m_srcMach = srcMach;
        trans.m_flags = 2;
        return(trans);
    }

    private
    int
    handleRedirects(altTransact trans,altSockClient outSock,altApiBase base)
    {
        altParmRedirect     redirect;
        altParmBase         parm;
        altParmHashtable    hash;
        altTransact         ret;
        exSocket            exsock;
        int                 needCommand;
        int                 type;
        boolean             isList;
        int                 cmdType;
        String              ourHost;
        boolean             needClose;
        int                 retVal;
        StringBuffer        errBuf;
        boolean             ok;

        needCommand = 0;
        retVal = 0;
        needClose = false;

        redirect = (altParmRedirect)trans.m_parm;
        parm = trans.m_data;
        hash = new altParmHashtable();
        ourHost = outSock.m_ourHost;

        // When the redirect points back at the server that sent it, the existing socket is wrapped
        // rather than taken from the pool. needClose then keeps that wrapper out of
        // m_exSocks.done.
        if(outSock.m_server.equalsIgnoreCase(redirect.m_mach) && outSock.m_port == redirect.m_port)
        {
            // reuse the socket that started us off
            exsock = new exSocket();
            exsock.m_sock = outSock;
            exsock.m_server = outSock.m_server;
            exsock.m_port = outSock.m_port;
            needClose = true;
        }
        else
        {
            // use an exsocket in the pool
            exsock = m_exSocks.getConnect(redirect.m_mach,redirect.m_port);
        }

        // Redirect type 1 sends local data to the redirect target in two exchanges. The first
        // exchange sends the request without streams; its reply data then gets its files opened
        // and goes back with m_type set and base.m_fileIn attached.
        if(redirect.m_type == 1)
        {
            if(trans.m_type == 1)
            {
                cmdType = 103;
                type = 3;
                needCommand = 1301;
                isList = false;
            }
            else
            {
                cmdType = 104;
                type = 4;
                needCommand = 1302;
                isList = true;
            }

            ret = makeTransact(redirect.m_mach,redirect.m_port,redirect.m_agent,ourHost);
            ret.m_cmd = cmdType;
            ret.m_data = parm;
            altTransact     xret;
            xret = exsock.xmit(ret,null,null);
            if(xret == null || xret.m_rCode != 0)
            {
                // error
                copyRedirectError(hash,xret,exsock.m_lastError);
            }
            else
            {
                errBuf = new StringBuffer();
                // With an in-memory input stream, the size comes from the stream's available() and
                // no local files are opened.
                if (base.m_fileIn != null) {
                    ((altParmFile)xret.m_data).m_size = base.m_fileIn.available();
                	ok = true;
                } else
                	ok = openFiles(xret.m_data,isList,errBuf);
                if(!ok)
                {
                    // whoa... file opening failure
                    hash.setValue("rcode",Integer.toString(3));
                    hash.setValue("reason","101");
                    hash.setValue("errmsg","Client file opened error (" + errBuf.toString() + ")");
                }
                else
                {
                    // files are open at client... do transfer
                    ret = makeTransact(redirect.m_mach,redirect.m_port,redirect.m_agent,ourHost);
                    ret.m_cmd = cmdType;
                    ret.m_data = xret.m_data;
                    ret.m_type = type;
                    xret = exsock.xmit(ret,base.m_fileIn,null);
                    if(xret == null || xret.m_rCode != 0)
                    {
                        // data transfer error
                        copyRedirectError(hash,xret,exsock.m_lastError);
                    }
                    else
                    {
                        // data transfer successful
                        parm = xret.m_data;
                        hash.setValue("rcode","0");
                    }
                }
            }
        }
        else if(redirect.m_type == 2)
        {
            if(trans.m_type == 1)
            {
                cmdType = 101;
                needCommand = 1303;
                isList = false;
            }
            else
            {
                cmdType = 102;
                needCommand = 1304;
                isList = true;
            }

            ret = makeTransact(redirect.m_mach,redirect.m_port,redirect.m_agent,ourHost);
            ret.m_cmd = cmdType;
            ret.m_data = parm;
            altTransact     xret;
            xret = exsock.xmit(ret,null,base.m_fileOut,base.m_listenerOut);
            if(xret == null || xret.m_rCode != 0)
            {
                // transfer error
                copyRedirectError(hash,xret,exsock.m_lastError);
            }
            else
            {
                // transfer succesful
                hash.setValue("rcode","0");
            }
        }

        // The outcome is always reported back to the original server as command 200, whether the
        // transfer worked or not. The report carries needCommand as its sub-command and the
        // redirect's transaction id. If the redirect type is neither 1 nor 2, needCommand stays 0
        // and only the transid is set.
        ret = makeTransact(outSock.m_server,outSock.m_port,trans.m_srcAgent,ourHost);
        ret.m_cmd = 200;
        hash.m_id = redirect.m_srcEngine;
        hash.m_subCmd = needCommand;
        hash.setValue("transid",Integer.toString(redirect.m_transId));
        ret.m_parm = hash;
        ret.m_data = parm;
        ret.m_user = trans.m_user;
        ret.m_pswd = trans.m_pswd;
        ret.m_authCode = trans.m_authCode;
        ret = outSock.Transact(ret);
        // The pooled socket is released before the reply is handled, so a nested redirect gets it
        // again from getConnect.
        if(needClose == false)
        {
            m_exSocks.done(exsock);
        }

        if(ret == null)
        {
            setLastError("altConnectData::xmit --> " + outSock.m_lastError);
            retVal = 11;
        }
        else if(ret.m_type == 1 || ret.m_type == 2)
        {
            // if they did it here, we should do it here
            retVal = handleRedirects(ret,outSock,base);
        }
        else
        {
            retVal = base.xmitResponse(ret);
        }

        return(retVal);
    }

    private
    int
    handleExtPutFile(altTransact trans,altSockClient outSock,altApiBase base)
    {
        altTransact         ret;
        exSocket            exsock;
        altParmFile			parmFile;
        File				file;
        altTransact         xret;

        int						Port = 2102;
        String					Mach = trans.m_srcMach;
        // The requesting host is given as "host" or "host:port". For example, "eng1:2200" connects
        // to eng1 on port 2200. With no colon, or a port that does not parse, the port stays 2102.
        int						ix = trans.m_srcMach.indexOf(":");
        if (ix >=0){
        	Mach = trans.m_srcMach.substring(0,ix);
        	try{
        		Port = Integer.parseInt(trans.m_srcMach.substring(ix+1));
        	}
        	 catch (Exception e) {
        	 }
        }
        exsock = m_exSocks.getConnect(Mach, Port);
        
		// The reply swaps the source and target of the request so it goes back to the agent that
		// asked.
		ret = new altTransact();
		ret.m_targetMach = trans.m_srcMach;
		ret.m_targetAgent = trans.m_srcAgent;
		ret.m_srcAgent = trans.m_targetAgent;
		ret.m_srcMach = trans.m_targetMach;
		ret.m_flags = 2;
		ret.m_cmd = 200;
		ret.m_parm = trans.m_parm;
        ret.m_data = trans.m_data;
        try {
	        parmFile = (altParmFile)ret.m_data;
	        file = new File(parmFile.m_srcFile);
	        parmFile.setStream(new FileInputStream(file));
	        parmFile.m_size = (int)file.length();
	        ret.m_type = 3;
			ret.m_user = trans.m_user;
			ret.m_pswd = trans.m_pswd;
			ret.m_authCode = trans.m_authCode;
	        xret = exsock.xmit(ret,null,null);
	        if(xret == null || xret.m_rCode != 0)
	        {
	        	if (xret != null) {
		        	trans.m_rCode = xret.m_rCode;
		            trans.m_errMsg = xret.m_errMsg;
	        	} else {
		        	trans.m_rCode = 3;
		        	trans.m_reason1 = 100;
		        	trans.m_errMsg = "Couldn't communicate with requesting host (" + exsock.m_lastError + ")";
	        	}
	        }
	        else
	            trans.m_parm = xret.m_parm;    		
        }
        catch (Exception e) {
        	trans.m_rCode = 3;
        	trans.m_reason1 = 101;
        	trans.m_errMsg = "Client file opened error (" + e.getMessage() + ")";
        }
        m_exSocks.done(exsock);

        return base.xmitResponse(trans);
    }
    
    private
    void
    copyRedirectError(altParmHashtable hash,altTransact trans,String error)
    {
        // A missing reply becomes rcode 3 with reason 100. Otherwise the reply's own code, reason
        // and message are copied unchanged.
        if(trans == null)
        {
            hash.setValue("rcode",Integer.toString(3));
            hash.setValue("reason","100");
            hash.setValue("errmsg","Couldn't communicate with archive server (" + error + ")");
        }
        else
        {
            hash.setValue("rcode",Integer.toString(trans.m_rCode));
            hash.setValue("reason",Integer.toString(trans.m_reason1));
            hash.setValue("errmsg",trans.m_errMsg);
        }
    }

    private
    boolean
    openFiles(altParmBase parm,boolean isList,StringBuffer err)
    {
        altParmFile     current;
        altParmList     list;
        int             i;
        boolean         ret;

        ret = true;
        // In list mode a failure does not stop the loop. Every message is appended to err, and
        // files opened before or after the failure keep their streams. An empty list returns true.
        if(isList == true)
        {
            list = (altParmList)parm;
            for(i=0;i < list.count();i++)
            {
                current = (altParmFile)list.get(i);
                try
                {
                    File        afile;
                    afile = new File(current.m_srcFile);
                    FileInputStream     fin = new FileInputStream(afile);
                    current.setStream(fin);
                    current.m_size = afile.length();
                }
                catch(Exception e)
                {
                    err.append(e.getMessage());
                    ret = false;
                }
            }
        }
        else
        {
            try
            {
                current = (altParmFile)parm;
                File        afile;
                afile = new File(current.m_srcFile);
                FileInputStream fin = new FileInputStream(afile);
                current.setStream(fin);
                current.m_size = afile.length();
            }
            catch(Exception e)
            {
                err.append(e.getMessage());
                ret = false;
            }
        }

        return(ret);
    }

    /**
     * getArchiveDirect -- Requests a single file from the archive server.
     * @param cliBase - A {@link com.valdavik.apis.altApiBase} derived instance. Its listener is passed along during the transfer.
     * @param archMach - A string specifying the archive host machine name. 
     * @param archPort - An integer specifying the port that the archive is listening on. 
     * @param archServer - A string specifying the name of the archive agent on the host.
     * @param localFile - A string specifying the local file name.
     * @param size - The size of the file.
     * @param key - The search key of the file.
     * @param filters - The filter values to be applied.
     * @param filterParms - The filter data values for this filter instance.
     * @return - 0 for no error and a non zero value for an error as defined in {@link com.valdavik.base.altTransact}.
     */
    
    public
    int
    getArchiveDirect(altApiBase cliBase,String archMach,int archPort,String archServer,String localFile,int size,String key,String filters,String filterParms)
    {
        String              ourHost;
        exSocket            exsock;
        int                 retVal;
        boolean             needClose;
        altTransact         ret;
        altParmFile         parm;

        retVal = 0;
        needClose = false;
        if(m_transmit == null)
        {
            m_transmit = new altSockClient(m_server,m_port);
        }
        altSockClient           transmit = (altSockClient)m_transmit;
        ourHost = transmit.m_ourHost;

        // The same reuse rule as handleRedirects applies: a target equal to the main server uses
        // the main socket and is not returned to the pool.
        if(transmit.m_server.equalsIgnoreCase(archMach) && transmit.m_port == archPort)
        {
            // reuse the socket that started us off
            exsock = new exSocket();
            exsock.m_sock = transmit;
            exsock.m_server = transmit.m_server;
            exsock.m_port = transmit.m_port;
            needClose = true;
        }
        else
        {
            // use an exsocket in the pool
            exsock = m_exSocks.getConnect(archMach,archPort);
        }

        ret = makeTransact(archMach,archPort,archServer,ourHost);
        ret.m_cmd = 101;
        parm = new altParmFile();
        parm.m_localFile = localFile;
        parm.m_size = size;
        parm.m_key = key;
        parm.m_filters = filters;
        parm.m_filterParms = filterParms;
        ret.m_data = parm;
        altTransact     xret;

        xret = exsock.xmit(ret,null,null,cliBase.m_listenerOut);
        // No reply gives 3. A reply with an error gives its own rCode. Errors are recorded on
        // cliBase, not on this connection. This path makes a single attempt, and the only retry is
        // the one inside exSocket.xmit.
        if(xret == null)
        {
            cliBase.setLastError("altConnectData::xmit --> " + exsock.m_lastError);
            retVal = 3;
        }
        else if(xret.m_rCode != 0)
        {
            cliBase.setLastError("altConnectData::archive -- > " + xret.m_errMsg);
            retVal = xret.m_rCode;
        }

        if(needClose == false)
        {
            m_exSocks.done(exsock);
        }

        return(retVal);
    }

    private
    class exSockets
        implements Runnable
    {
        private
        Hashtable               m_socks;
        private
        boolean                 m_threadRunning;

        public
        exSockets()
        {
            m_socks = new Hashtable();
            m_threadRunning = false;
        }

        public synchronized
        exSocket
        getConnect(String server,int port)
        {
            String          key;
            exSocket        ret;

            // The host is upper-cased so lookups ignore case; for example, "eng1" on port 2102
            // gives the key "ENG1:2102".
            key = server.toUpperCase() + ":" + Integer.toString(port);
            ret = (exSocket)m_socks.get(key);
            if(ret == null)
            {
                // not found, make one and start thread, if necessary
                ret = new exSocket();
                ret.m_server = server;
                ret.m_port = port;
                ret.m_inUse = true;
                ret.m_lastUse = 0;
                m_socks.put(key,ret);
                // Only one sweeper thread runs per pool. It is started by the first insert and
                // stops itself once the pool is empty.
                if(m_threadRunning == false)
                {
                    m_threadRunning = true;
                    Thread          thread;
                    thread = new Thread(this);
                    thread.start();
                }
            }
            else
            {
                // found it... mark it in use
                ret.m_inUse = true;
                ret.m_lastUse = 0;
            }

            return(ret);
        }

        public synchronized
        void
        done(exSocket sock)
        {
            sock.m_inUse = false;
            // A null m_sock means the last xmit failed twice and closed its socket. Such an entry
            // is dropped from the pool rather than kept for reuse.
            if(sock.m_sock == null)
            {
                // remove it
                String          key;
                key = sock.m_server.toUpperCase() + ":" + Integer.toString(sock.m_port);
                m_socks.remove(key);
            }
        }

        public synchronized
        void
        closeAll()
        {
            Enumeration         elements;
            exSocket            current;

            elements = m_socks.elements();
            while(elements.hasMoreElements())
            {
                current = (exSocket)elements.nextElement();
                current.close();
                // The sweeper flag is cleared only inside the loop, so it stays set when the pool
                // holds no entries. Closed entries stay in the table with a null socket and
                // reconnect on their next xmit.
                m_threadRunning = false;
            }
        }

        public synchronized
        int
        checkTimeouts()
        {
            Enumeration         keys;
            String              current;
            exSocket            exsock;

            keys = m_socks.keys();
            while(keys.hasMoreElements())
            {
                current = (String)keys.nextElement();
                exsock = (exSocket)m_socks.get(current);
                if(exsock.m_inUse == false)
                {
                    exsock.m_lastUse += 1;
                    // An entry is counted only on sweeps where it is idle, and it is closed on the
                    // fifth one, so a pooled socket lives about five minutes unused. getConnect
                    // resets the count whenever the entry is handed out again.
                    if(exsock.m_lastUse > 4)
                    {
                        // remove
                        exsock.close();
                        m_socks.remove(current);
                        if(m_socks.size() == 0)
                        {
                            m_threadRunning = false;
                            return(0);
                        }
                        // Returning right after a removal means the key enumeration is never
                        // continued over the changed table. The caller loops until a sweep removes
                        // nothing.
                        return(1);
                    }
                }
            }

            return(0);
        }

        @Override
        public
        void
        run()
        {
            int             seconds;
            int             ret;

            seconds = 0;
            while(m_threadRunning)
            {
                try
                {
                    Thread.currentThread();
                    Thread.sleep(2000);
                    seconds += 2;
                    // Sweeps happen once per 60 seconds, which is thirty 2-second sleeps, so each
                    // increment of m_lastUse stands for about a minute of idleness.
                    if(seconds == 60)
                    {
                        do
                        {
                            ret = checkTimeouts();
                        }while(ret > 0);
                        seconds = 0;
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    private
    class exSocket
    {
        public
        String                  m_server;
        public
        int                     m_port;
        public
        altSockClient           m_sock;
        public
        int                     m_lastUse;
        public
        boolean                 m_inUse;
        public
        String                  m_lastError;
        public
        int                     m_tryCount;

        public
        exSocket()
        {
            m_sock = null;
            m_lastUse = 0;
            m_inUse = false;
            m_lastError = "";
            m_tryCount = 0;
        }

        public
        altTransact
        xmit(altTransact trans,ByteArrayInputStream fileIn,ByteArrayOutputStream fileOut)
        {
            return(xmit(trans,fileIn,fileOut,null));

        }

        public
        altTransact
        xmit(altTransact trans,ByteArrayInputStream fileIn,ByteArrayOutputStream fileOut,altSnooperListenerIF listener)
        {
            altTransact     ret;

            if(m_sock == null)
            {
                m_sock = new altSockClient(m_server,m_port);
            }
            // As in the outer xmit, there is one retry with a new socket. After the second failure
            // the socket stays null, which is what makes done() remove the entry.
            m_tryCount += 1;
            ret = m_sock.Transact(trans,fileIn,fileOut,listener);
            if(ret == null)
            {
                m_lastError = "altConnectData::xmit --> " + m_sock.m_lastError;
                m_sock.Close();
                m_sock = null;
                if(m_tryCount < 2)
                {
                    ret = xmit(trans,fileIn,fileOut,listener);
                }
                else
                {
                    ret = null;
                    m_tryCount = 0;
                }
            }
            else
            {
                m_tryCount = 0;
            }

            return(ret);
        }

        public
        void
        close()
        {
            if(m_sock != null)
            {
                m_sock.Close();
                m_sock = null;
            }
        }
    }

    private
    class transTimeout
        implements Runnable
    {
        public
        boolean                 m_timedOut;
        private
        boolean                 m_isDone;

        public
        transTimeout()
        {
            m_timedOut = false;
            m_isDone = false;
            Thread      thread;
            thread = new Thread(this);
            thread.start();
        }

        public synchronized
        void
        done()
        {
            m_isDone = true;
            notify();
        }

        public synchronized
        void
        waitDone()
        throws Exception
        {
            // The wait is in milliseconds, so the seconds are multiplied as a long; for example, a
            // timeout of 30 gives 30000. If done() runs before this wait starts, the thread still
            // waits the full period, but it then sees m_isDone and closes nothing.
            wait(m_timeOut * 1000L);
        }

        @Override
        public
        void
        run()
        {
            try
            {
                waitDone();
                if(m_isDone == false)
                {
                    // This runs on the timer thread while xmit may still be blocked in Transact.
                    // Closing the shared socket is what unblocks that call, and xmit then reads
                    // m_timedOut to report code 11 without a retry.
                    m_timedOut = true;
                    // we timed out... so we close the connection
                    altSockClient       sock = (altSockClient)m_transmit;
                    sock.Close();
                    close();
                }
            }
            catch (Exception e1)
            {
            }
        }
    }

    /**
     * getXPROCClone - Returns a new connection to the same server and client name, with user XPROC and an empty password.
     * @return - A new altConnectData object.
     */
    
    public
    altConnectData
    getXPROCClone()
    {
        return(new altConnectData(m_server,m_port,m_client,"XPROC",""));
    }

    /**
     * getSUPERClone - Returns a new connection to the same server and client name, with user SUPER and an empty password.
     * @return - A new altConnectData object.
     */
    
    public
    altConnectData
    getSUPERClone()
    {
        return(new altConnectData(m_server,m_port,m_client,"SUPER",""));
    }
}
