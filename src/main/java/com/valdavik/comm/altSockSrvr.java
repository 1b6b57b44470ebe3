/*
 * Runs a TCP transaction server and client in one object. A listener thread accepts connections
 * and gives each its own DataListener thread. sendOut routes each outbound transaction one of two
 * ways: back over the incoming link that carried the request, or to a per-destination DataSender
 * thread that opens and keeps its own connection. Three maps shared by all these threads hold
 * request links by numeric id, dedicated incoming links by the peer's address, and senders by
 * "HOST:PORT". Received transactions and errors go to the altTransactInIF given to the
 * constructor. Call initialize before sending so the advertised address is set, and terminate to
 * close the listener, the timeout thread and the links in the maps.
 */
package com.valdavik.comm;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class altSockSrvr
{
  private altTransactInIF m_notify;
  private int m_port;
  private ServerSocket m_listenSocket;
  private Thread m_listenThread;
  /**
   * Maps a target name, or "*" for any target, to a send rate held as a decimal string; getMaxRate
   * reads it for each new DataSender.
   */
  private Hashtable m_throttle;
  /**
   * Limit on m_incoming entries; the listener stops the least recently used request links above
   * it.
   */
  private int      m_maxBuff;
  /**
   * Idle limit in milliseconds for request links; zero or less starts no timeout thread.
   */
  private long m_clientTimeout = 0;
  private clientTimeout m_toThread = null;
  /**
   * Request links keyed by the Integer id the listener gives each accepted socket.
   */
  private Hashtable  m_incoming = new Hashtable();
  /**
   * Links that sent a connect command, keyed by that transaction's upper-cased m_srcMach.
   */
  private Hashtable  m_dIncoming = new Hashtable();
  /**
   * Senders keyed by the upper-cased "host:port" target.
   */
  private Hashtable  m_outgoing = new Hashtable();
  /**
   * Advertised "host:port", set by the listener thread before initialize returns and sent as
   * m_srcMach in connect commands.
   */
  public  String     m_ourAddress = "";
  public  String     m_ourIPAddress = "";
  public  String     m_lastError = "";
  private String     m_virtualHost = "";
  private String     m_virtualIp  = "";
  private int        m_virtualPort = 0;

  public altSockSrvr(altTransactInIF notify,int port,Hashtable throttle
                    ,long timeout,String virtualHost,String virtualIp
                    ,int virtualPort,int maxBuffers)
  {
    m_notify = notify;
    m_port = port;
    m_throttle = throttle;
    m_virtualHost = virtualHost;
    m_virtualIp = virtualIp;
    m_virtualPort = virtualPort;
    m_maxBuff = maxBuffers;
    m_clientTimeout = timeout;
    if (m_clientTimeout > 0)
    { m_toThread = new clientTimeout();
      new Thread(m_toThread).start();
    }
  }

  /**
   * Blocks until the listener thread calls initDone, either after binding and setting m_ourAddress
   * or after the bind fails. The notify cannot be lost, because initDone needs this object's
   * monitor, which is held here until wait releases it.
   */
  synchronized public void initialize()
  { m_listenThread = new Thread(new ConnectListener());
    m_listenThread.start();
    try
    { wait();
    }
    catch (InterruptedException e)
    {}
  }//initialize

  synchronized private void initDone()
  { notify();
  }//initDone

  /**
   * Listeners are copied from a snapshot of each map into a Vector before stop() is called, so the
   * maps are not walked while stopping threads may remove their own entries.
   */
  public void terminate()
  {
    if (m_toThread != null)
    { m_toThread.close();
    }
    m_toThread = null;

    // Closing the listen socket makes the blocked accept throw, which ends ConnectListener through
    // its catch and reports errorListening.
    if (m_listenSocket != null)
    { try
      { m_listenSocket.close();
      }
      catch (Exception e)
      { String ignored = "rowan";
      }
    }
    Vector v = new Vector();
    for (Enumeration e = ((Hashtable)m_incoming.clone()).elements();e.hasMoreElements();)
    { v.addElement((DataListener)e.nextElement());
    }
    for (int q=0;q<v.size();q++)
    { ((DataListener)v.elementAt(q)).stop();
    }
    v.removeAllElements();
    for (Enumeration e = ((Hashtable)m_dIncoming.clone()).elements();e.hasMoreElements();)
    { v.addElement((DataListener)e.nextElement());
    }
    for (int q=0;q<v.size();q++)
    { ((DataListener)v.elementAt(q)).stop();
    }
    v.removeAllElements();
    for (Enumeration e = ((Hashtable)m_outgoing.clone()).elements();e.hasMoreElements();)
    { v.addElement((DataSender)e.nextElement());
    }
    for (int q=0;q<v.size();q++)
    { ((DataSender)v.elementAt(q)).stop();
    }
  }//terminate

  /**
   * A transaction carrying m_returnLink is a reply: it goes to the waiting request link with that
   * id and is dropped with no report if that link is gone. Otherwise m_targetMach picks the
   * sender, e.g. "hostA:7000" is looked up as "HOSTA:7000", and a new connection is made when none
   * exists.
   */
  public void sendOut(altTransact out)
  { DataListener dl;
    if (out.m_returnLink != null)
    { dl = null;
      synchronized(m_incoming)
      { dl = (DataListener)m_incoming.get(out.m_returnLink);
      }
      if (dl != null)
      { dl.putResponse(out);
      }
    }
    else
    { String target = out.m_targetMach.toUpperCase();
      DataSender dsRtn = null;
      synchronized(m_outgoing)
      { dsRtn = (DataSender)m_outgoing.get(target);
      }
      if (dsRtn != null)
      { dsRtn.putSend(out,false);
      }
      else
      { try
        { int index = out.m_targetMach.indexOf(":");
          // For "hostA:7000" host is "hostA" and port 7000; a target with no ':' gives index -1,
          // so substring throws and the transaction goes to errorTransaction.
          String host = out.m_targetMach.substring(0,index);
          String servPort = out.m_targetMach.substring(index+1,out.m_targetMach.length());
          int port = Integer.parseInt(servPort);
          Socket sock = new Socket(host,port);
          sock.setTcpNoDelay(true);
          int rate = getMaxRate(out.m_targetMach);
          dsRtn = new DataSender(sock,host,port,rate);
          // The connect command (11) is queued ahead of the real transaction, so a DataListener
          // receiving it turns into a dedicated link registered under m_ourAddress instead of a
          // request link waiting to reply.
          altTransact test = new altTransact();
          test.m_cmd = 11;  // connect
          test.m_srcMach = m_ourAddress;
          dsRtn.putSend(test,false);
          dsRtn.putSend(out,false);
          // The sender is registered before its thread starts; its run removes the entry when it
          // ends, so a later send to that target makes a fresh connection.
          synchronized(m_outgoing)
          { m_outgoing.put(target,dsRtn);
          }
          new Thread(dsRtn).start();
        }
        catch(Exception e)
        { m_notify.errorTransaction(out,"Connect error--> " + e.getMessage());
        }
      }
    }
  }//sendOut

  /**
   * Returns the rate of the first key, in Hashtable enumeration order, that equals the target
   * ignoring case or is "*"; 0 when none matches. A non-numeric value throws out to sendOut, which
   * reports it as a connect error.
   */
  private int getMaxRate(String target)
  { int rtn = 0;
    for (Enumeration e = m_throttle.keys();e.hasMoreElements();)
    { String name = (String)e.nextElement();
      if (name.equalsIgnoreCase(target) || name.equals("*"))
      { rtn = Integer.parseInt((String)m_throttle.get(name));
        break;
      }
    }
    return rtn;
  }//getMaxRate

  /**
   * Serves one accepted socket. It starts as a request link: each received transaction goes to
   * newTransaction with m_returnLink set to this link's id, and the thread blocks until
   * putResponse hands it the reply, which it then sends. A connect command turns it into a
   * dedicated link that only forwards what it receives.
   */
  class DataListener implements Runnable
  {
    public static final int alt_SOCKTYPE_TRANSACT = 1;
    public static final int alt_SOCKTYPE_INCOMING = 2;

    public int m_sockType = 1;

    private Socket m_rSocket;
    public Integer m_linkId = null;
    private altSockBase m_sock;
    private altTransact m_out = null;
    private String m_otherEnd = "";
    /**
     * 1 while waiting for a reply, 0 otherwise; read only by getDetails.
     */
    private int m_state = 0;
    /**
     * Updated on each received transaction; the timeout thread and eviction compare it.
     */
    public long m_lastUse = System.currentTimeMillis();

    DataListener(Socket sock,Integer id)
    { m_rSocket = sock;
      m_linkId = id;
      m_sock = new altSockBase(m_rSocket,true,true,0);
      m_sock.setNotify(m_notify);
    }//constructor

    /**
     * The notify wakes a waitResponse still holding a null m_out, so run ends its loop instead of
     * replying.
     */
    synchronized public void stop()
    { notify();
      closeSock();
    }//stop

    public void run()
    { try
      { boolean ok = true;
        while (ok)
        { m_state = 0;
          altTransact in = m_sock.receive(null);
          if (in != null)
          { m_lastUse = System.currentTimeMillis();
            in.m_orgData = null;
            // The link leaves m_incoming, so eviction and the timeout thread no longer see it, and
            // joins m_dIncoming under the peer's address; m_incoming is locked first, then
            // m_dIncoming.
            if (in.m_cmd == 11)  // connect
            { m_sockType = alt_SOCKTYPE_INCOMING;
              synchronized(m_incoming)
              { m_incoming.remove(m_linkId);
                m_otherEnd = in.m_srcMach.toUpperCase();
                synchronized(m_dIncoming)
                { m_dIncoming.put(m_otherEnd,this);
                }
              }//sync
              m_sock.setNotify(m_notify);
            }//connect
            else
            if (m_sockType == alt_SOCKTYPE_TRANSACT)
            { m_otherEnd = in.m_srcMach.toUpperCase();
              in.m_returnLink = m_linkId;
              m_notify.newTransaction(in);
              m_state = 1;  // waiting response
              waitResponse();
              m_state = 0;
              // A null reply means stop ended the wait, so the link closes instead of answering.
              if (m_out != null)
              { m_sock.send(m_out,null);
              }
              else
              { ok = false;
              }
              m_out = null;
            }
            else
            { m_notify.newTransaction(in);
              m_state = 0;
            }
            in = null;
          }//if in != null
          else
          { if (m_sockType != alt_SOCKTYPE_TRANSACT)
            { m_notify.errorLog("Error receiving from machine " + m_otherEnd + " (" + m_sock.m_lastError + ")");
            }
            ok = false;
          }//null transaction
        }//while
        closeSock();
        // Cleanup follows the link's final type: a request link leaves m_incoming, while a
        // dedicated one leaves m_dIncoming and also stops the sender keyed by the same address, so
        // both directions to that peer close together.
        if (m_sockType == alt_SOCKTYPE_TRANSACT)
        { synchronized(m_incoming)
          { m_incoming.remove(m_linkId);
          }
        }//if transact
        else
        { synchronized(m_dIncoming)
          { m_dIncoming.remove(m_otherEnd);
            DataSender sendPoint = (DataSender)m_outgoing.get(m_otherEnd);
            if (sendPoint != null)
            { sendPoint.stop();
            }
          }
        }
      }//try
      catch (Exception e)
      { String eType = e.getClass().getName();
        m_notify.errorLog("Fatal exception in receive thread (" + eType + " : " + e.getMessage() + ")");
        m_notify.trace("Receive thread exception - " + eType + " : " + e.getMessage());
      }
    }

    /**
     * Skips the wait when the reply is already set, as when newTransaction answers before this
     * point; otherwise putResponse or stop ends it.
     */
    synchronized private void waitResponse()
    { try
      { if (m_out == null)
        { wait();
        }
      }
      catch(Exception e)
      {}
    }//waitResponse

    synchronized public void putResponse(altTransact resp)
    { m_out = resp;
      notify();
    }//putResponse

    synchronized public void getDetails(altParmVector pv)
    { if (m_sock != null)
      { String action = "waiting";
        if (m_state == 1)
        { action = "wait response";
        }
        pv.setValues(m_otherEnd
                    ,action
                    ,Integer.toString(m_sock.m_received)
                    ,Integer.toString(m_sock.m_sent)
                    ,Integer.toString(m_sock.m_filesReceived)
                    ,Integer.toString(m_sock.m_filesSent));
      }
      else
      { pv.setValues(m_otherEnd
                    ,"closing","-","-","-","-");
      }
    }//getDetails

    synchronized public void getIncomingDetails(altParmVector pv)
    { if (m_sock != null)
      { pv.setValues(Integer.toString(m_sock.m_received)
                    ,Integer.toString(m_sock.m_filesReceived));
      }
      else
      { pv.setValues("-","-");
      }
    }//getIncomingDetails

    synchronized private void closeSock()
    { if (m_sock != null)
      { m_sock.Close();
      }
      m_sock = null;
    }//closeSock

    /**
     * Example: with timeout 300000 and m_lastUse 301000 ms before now, stop is called and true
     * returned.
     */
    synchronized public boolean evalTimeout(long now,long timeout)
    { if ((now - m_lastUse) > timeout)
      { stop();
        return true;
      }
      else
      { return false;
      }
    }
  }//class DataListener

  /**
   * Owns one outbound connection and a FIFO queue; callers enqueue with putSend and this thread
   * sends in order. A failed send puts the transaction back at the head and reconnects, sending a
   * fresh connect command. If the link cannot be restored, each queued transaction is reported
   * through errorTransaction and later putSend calls are rejected the same way.
   */
  class DataSender implements Runnable
  { private Socket m_sSocket;
    private altSockBase m_sock;
    private Vector m_out = new Vector();
    private int m_tries = 0;
    private String m_server = "";
    private int m_port = 0;
    private int m_maxRate = 0;
    /**
     * Cleared by rejectAll; from then on putSend reports each transaction as an error with
     * m_lastError instead of queuing it.
     */
    private boolean m_enabled = true;
    private String m_lastError = "";


    DataSender(Socket sock,String server,int port,int maxRate)
    { m_sSocket = sock;
      m_sock = new altSockBase(m_sSocket,false,true,maxRate);
      m_sock.setNotify(m_notify);
      m_server = server;
      m_port = port;
      m_maxRate = maxRate;
    }//constructor

    synchronized public void stop()
    { notify();
      closeSock();
    }//stop

    public void run()
    { boolean more = true;
      while (more)
      { altTransact out = getSend();
        if (out != null)
        { if (m_sock == null)
          { putSend(out,true);
            // m_sock is null after stop; the transaction is requeued so rejectAll reports it with
            // the rest.
            m_lastError = "DataSender::Link closed";
            rejectAll();
            more = false;
          }
          else
          if (!(m_sock.send(out,null)))
          { m_notify.errorLog("Send error to " + m_server + ":" + Integer.toString(m_port) + ". Retrying");
            putSend(out,true);
            m_lastError = m_sock.m_lastError;
            m_tries++;
            // A successful reconnect resets m_tries to 0, so each send failure gets one reconnect;
            // the failed transaction stays at the head and is sent again on the next pass.
            if (m_tries < 2)
            { closeSock();
              try
              { Socket sock = new Socket(m_server,m_port);
                sock.setTcpNoDelay(true);
                m_sock = new altSockBase(sock,false,true,m_maxRate);
                m_sock.setNotify(m_notify);
                altTransact test = new altTransact();
                test.m_cmd = 11;  // connect
                test.m_srcMach = m_ourAddress;
                m_sock.send(test,null);
                m_tries = 0;
              }
              catch (Exception e)
              { m_lastError = "DataSender::Connect--> " + e.getMessage();
              }
            }//try < 2
            // closeSock above left m_sock null, so null here means the reconnect threw.
            if (m_sock == null)
            { m_notify.errorLog("Can't communicate with " + m_server + ":" + Integer.toString(m_port));
              rejectAll();
              more = false;
            }
          }//if send error
          out = null;
        }//if out != null
        else
        { more = false;
        }
      }//while
      closeSock();
      // The key is rebuilt in the same upper-cased "host:port" form sendOut used.
      synchronized(m_outgoing)
      { String lookup = m_server.toUpperCase() + ":" + Integer.toString(m_port);
        m_outgoing.remove(lookup);
      }
    }//run

    /**
     * Waits only on an empty queue and returns null when woken with nothing queued, which is how
     * stop or a disabled putSend ends run.
     */
    synchronized private altTransact getSend()
    { altTransact rtn = null;
      try
      { if (m_out.size() == 0)
        { wait();
        }
        if (m_out.size() > 0)
        { rtn = (altTransact)m_out.elementAt(0);
          m_out.removeElementAt(0);
          m_notify.trace("getSend size=" + Integer.toString(m_out.size()));
        }
      }
      catch (Exception e)
      {}
      return rtn;
    }//getSend

    /**
     * next=true puts t at the head, so a transaction that just failed is retried before anything
     * queued after it. The notify runs even when disabled, letting a waiting getSend return null.
     */
    synchronized public void putSend(altTransact t,boolean next)
    { if (m_enabled)
      { m_notify.trace("putSend size=" + Integer.toString(m_out.size()));
        if (next)
        { m_out.insertElementAt(t,0);
        }//next
        else
        { m_out.addElement(t);
        }
      }
      else
      { m_notify.errorTransaction(t,m_lastError);
      }
      notify();
    }//putSend

    synchronized private void rejectAll()
    { for (int count = 0;count<m_out.size();count++)
      { altTransact t = (altTransact)m_out.elementAt(count);
        m_notify.errorTransaction(t,m_lastError);
      }
      m_out.removeAllElements();
      m_enabled = false;
    }//rejectAll

    synchronized private void closeSock()
    { if (m_sock != null)
      { m_sock.Close();
        m_sock = null;
      }
    }//closeSock

    /**
     * Returns the "HOST:PORT" name so getDetails can pair this sender with the dedicated link
     * registered under the same address.
     */
    synchronized public String getDetails(altParmVector pv)
    { String servName = m_server.toUpperCase() + ":" + Integer.toString(m_port);
      if (m_sock != null)
      { pv.setValues(servName
                    ,Integer.toString(m_sock.m_sent)
                    ,Integer.toString(m_sock.m_filesSent));
       }
      else
      { pv.setValues(servName,"-","-");
      }
      return servName;
    }//getDetails
  }//class DataSender

  /**
   * Binds the server socket and publishes the advertised address. It then accepts connections in a
   * loop, giving each a DataListener registered in m_incoming under a sequential id starting at 1.
   */
  class ConnectListener implements Runnable
  {
    int inCount = 1;

    public void run()
    {
      try
      { InetAddress localMachine = InetAddress.getLocalHost();
        String hostName = localMachine.getHostName();
        String hostAdr = localMachine.getHostAddress();

        String vHost = hostName.toUpperCase();
        String fullName;

        m_listenSocket = new ServerSocket(m_port);

        // The socket is already bound to the real port; from here m_port only feeds the advertised
        // address, e.g. real 7000 with virtual 80 advertises ":80".
        if (m_virtualPort > 0)
        { m_port = m_virtualPort;
        }

        // A virtual host is used as given, while the machine's own name is upper-cased.
        if (m_virtualHost.length() > 0)
        { vHost = m_virtualHost;
        }
        if (m_virtualIp.length() > 0)
        { hostAdr = m_virtualIp;
        }
        fullName = vHost;
        m_ourAddress = fullName + ":" + Integer.toString(m_port);
        m_ourIPAddress = hostAdr + ":" + Integer.toString(m_port);
        // initialize is released only now, after both advertised addresses are set.
        initDone();
        Socket inSocket;
        while (true)
        { inSocket = m_listenSocket.accept();
          inSocket.setTcpNoDelay(true);
          Integer id = new Integer(inCount);
          ++inCount;
          DataListener inConn = new DataListener(inSocket,id);
          Thread inThread = new Thread(inConn);
          synchronized(m_incoming)
          { m_incoming.put(id,inConn);
            // Example: with m_maxBuff 10 and 12 entries, two passes each stop and remove the
            // request link with the oldest m_lastUse; entries not of request type are skipped, so
            // fewer may be removed.
            int exCount = m_incoming.size() - m_maxBuff;
            for (int count=0;count<exCount;count++)
            { DataListener toKovnz = null;
              for (Enumeration e = m_incoming.keys();e.hasMoreElements();)
              { DataListener dl = (DataListener)m_incoming.get(e.nextElement());
                if (toKovnz == null && dl.m_sockType == DataListener.alt_SOCKTYPE_TRANSACT)
                { toKovnz = dl;
                }
                else
                if (toKovnz != null && dl.m_sockType == DataListener.alt_SOCKTYPE_TRANSACT && dl.m_lastUse < toKovnz.m_lastUse)
                { toKovnz = dl;
                }
              }
              if (toKovnz != null)
              { toKovnz.stop();
                m_incoming.remove(toKovnz.m_linkId);
              }
            }//for
          }//sync
          // The thread starts only after this block, so the new entry is in the map before its run
          // can move or remove it.
          inThread.start();
        }//while
      }//try
      catch(Exception e)
      { m_lastError = "Socket listen error --> " + e.getMessage();
        m_notify.errorListening(e.getMessage());
        initDone();
      }//catch
    }//run
  }//class ConnectListener

  /**
   * The connects value counts request links and senders; entries in m_dIncoming are not included.
   */
  public void getProps(altParmHashtable ht)
  { ht.setValue("connects",Integer.toString(m_incoming.size() + m_outgoing.size()));
    ht.setValue("address",  m_ourAddress);
  }

  /**
   * Maps are cloned under their locks, so the listener and sender methods, which lock those
   * objects, run without a map lock held. "dedicated" adds one row per sender, followed by the
   * matching dedicated link's receive counts or "0","0"; "transact" adds one row per request link;
   * other categories add nothing.
   */
  public void getDetails(String category,altParmList m_datalist)
  { if (category.equals("dedicated"))
    { Hashtable outgoing;
      Hashtable incoming;
      synchronized(m_outgoing)
      { outgoing = (Hashtable)m_outgoing.clone();
      }
      synchronized(m_dIncoming)
      { incoming = (Hashtable)m_dIncoming.clone();
      }
      for (Enumeration e = outgoing.keys();e.hasMoreElements();)
      { DataSender ds = (DataSender)outgoing.get(e.nextElement());
        altParmVector pv = new altParmVector();
        String lookup = ds.getDetails(pv);
        DataListener dl = (DataListener)incoming.get(lookup);
        if (dl != null)
        { dl.getIncomingDetails(pv);
        }
        else
        { pv.setValues("0","0");
        }
        m_datalist.add(pv);
      }
    }
    else
    if (category.equals("transact"))
    { Hashtable sock;
      synchronized(m_incoming)
      { sock = (Hashtable)m_incoming.clone();
      }
      for (Enumeration e = sock.keys();e.hasMoreElements();)
      { DataListener dl = (DataListener)sock.get(e.nextElement());
        if (dl.m_sockType == DataListener.alt_SOCKTYPE_TRANSACT)
        { altParmVector pv = new altParmVector();
          dl.getDetails(pv);
          m_datalist.add(pv);
        }
      }
    }
  }

  /**
   * Every 60 seconds, or at once when close is called, checks each request link against
   * m_clientTimeout, so a link can stay open up to a minute past its limit.
   */
  class clientTimeout implements Runnable
  { private boolean m_stop = false;

    synchronized public void close()
    { m_stop = true;
      notify();
    }//close

    public void run()
    { while (!m_stop)
      { pause();
        // close can wake pause early; this check stops a last scan from running after it.
        if (!m_stop)
        { synchronized(m_incoming)
          { long now = System.currentTimeMillis();
            Enumeration e = m_incoming.elements();
            while (e.hasMoreElements())
            { DataListener dl = (DataListener)e.nextElement();
              if (dl.m_sockType == DataListener.alt_SOCKTYPE_TRANSACT)
              { dl.evalTimeout(now,m_clientTimeout);
              }
            }
          }//sync
        }//if more
      }//while
    }//run

    synchronized private void pause()
    { try
      { wait(60000);
      }
      catch (Exception ex)
      {}
    }//pause
  }//class clientTimeout


}//class altSockSrvr
