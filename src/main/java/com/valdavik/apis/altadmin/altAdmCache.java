package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * Cache object. Used to define a cache element. To construct this object,
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmCache() constructor to construct the object. The altAdmCache object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmCache(altConnectBase connect, altWebMsg wMsg)
 * <p>
 * <ul>
 *   <li><b>connect</b>   An altConnectBase object that is used to connect to the BRASS server.
 *   <li><b>wMsg</b>      An altWebMsg object to be used for all messages returned by
 *                        methods of this object.  
 * </ul>
 * <b>Example:</b>
 * <pre>
 * altConnectBase connect = new altConnect("127.0.0.1",3000);
 * altAdmCache acache = new altAdmCache(connect, null);
 * </pre>
 *  
 */
public class altAdmCache extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;
  
  /** Web messages object */
  private altWebMsg m_wMsg = null;

  /** Cache Id */
  public String m_cacheId = "";
  /** Description */
  public String m_descr = "";
  /** Maximum number of elements in the cache */
  public String m_maxSize = "";
  /** Current number of elements in the cache */
  public String m_currentSize = "";
  /** Archive Id */
  public String m_archiveId = "";
  /** Overflow action */
  public String m_overflowAction = "";
  /** Class Id for security */
  public String m_adminSClass = "";


  /**
   * Constructor.
   * @param connect altConnectBase object.
   * @param wMsg altWebMsg object.
   */  
  public altAdmCache(altConnectBase connect, altWebMsg wMsg) {
    // Messages for validation errors come from wMsg when it is non-null, otherwise the built-in
    // default texts are used.
    super();
    setConnect(connect);
    m_wMsg = wMsg;
  }

  
  
  
  /**
   * Send the request to create a new cache. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int create(String session){
    // Both sizes are sent as the original strings; these longs exist only to range-check them
    // before anything is transmitted.
    long maxValue = 0;
    long currentValue = 0;
    long limitValue = 0;
    
    // Validity checks
    // m_cacheId
    if ((m_cacheId == null) || (m_cacheId.trim().length() == 0)) {
      // Every validation failure returns 3 without sending a request, so getLastError holds the
      // reason and the server is never contacted.
      this.setLastError(webMsg("alt.cacheedit","Invalid Cache Id"));
      return 3;
    }
    // m_descr
    if ((m_descr == null) || (m_descr.trim().length() == 0)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Description"));
      return 3;
    }
    // m_archiveId
    if ((m_archiveId == null) || (m_archiveId.trim().length() == 0)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Archive"));
      return 3;
    }
    // m_maxSize
    try {
      // Long.parseLong rejects null, empty, blank, signed-with-spaces or decimal text by throwing,
      // which is reported as an invalid maximum size.
      maxValue = Long.parseLong(m_maxSize);
      limitValue = Long.parseLong("999999999");
    } catch(Exception e) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Maximum Size"));
      return 3;
    }
    // Accepted range is 0 to 999999999 inclusive; for example "1000000000" fails here even though
    // it parses as a long.
    if ((maxValue < 0) || (maxValue > limitValue)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Maximum Size"));
      return 3;
    }
    // m_currentSize
    try {
      // The current size is checked against the same limit set while parsing the maximum, so this
      // must stay after that block.
      currentValue = Long.parseLong(m_currentSize);
    } catch(Exception e) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Current Size"));
      return 3;
    }
    // Current size is not compared with the maximum, so a current size larger than the maximum
    // passes.
    if ((currentValue < 0) || (currentValue > limitValue)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Current Size"));
      return 3;
    }
    
    // m_op is set before xmit because xmitResponse reads it to decide how to handle the reply.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1185);
    parm.setValue("cacheid",m_cacheId);
    parm.setValue("descr",m_descr);
    // The raw strings are sent rather than the parsed values, so "007" goes out as "007".
    parm.setValue("max",m_maxSize);
    parm.setValue("current",m_currentSize);
    parm.setValue("archive",m_archiveId);
    // Overflow action and security class are sent as they stand, with no validation, and may be
    // empty.
    parm.setValue("overflow",m_overflowAction);
    parm.setValue("adminsclass",m_adminSClass);
    return this.xmit(transact);
  }
  
  
  
  
  /**
   * Send the request to update the properties.
   * Field values are sent. Description must not be blank. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int update(String session){
    // Update runs the same checks as create so neither request can send a blank id, description or
    // archive, or out-of-range sizes.
    long maxValue = 0;
    long currentValue = 0;
    long limitValue = 0;
    
    // Validity checks
    // m_cacheId
    if ((m_cacheId == null) || (m_cacheId.trim().length() == 0)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Cache Id"));
      return 3;
    }
    // m_descr
    if ((m_descr == null) || (m_descr.trim().length() == 0)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Description"));
      return 3;
    }
    // m_archiveId
    if ((m_archiveId == null) || (m_archiveId.trim().length() == 0)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Archive"));
      return 3;
    }
    // m_maxSize
    try {
      maxValue = Long.parseLong(m_maxSize);
      limitValue = Long.parseLong("999999999");
    } catch(Exception e) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Maximum Size"));
      return 3;
    }
    if ((maxValue < 0) || (maxValue > limitValue)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Maximum Size"));
      return 3;
    }
    // m_currentSize
    try {
      currentValue = Long.parseLong(m_currentSize);
    } catch(Exception e) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Current Size"));
      return 3;
    }
    if ((currentValue < 0) || (currentValue > limitValue)) {
      this.setLastError(webMsg("alt.cacheedit","Invalid Current Size"));
      return 3;
    }
    
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    // Identical to create apart from the request code, so the field set must stay in step with
    // create.
    altParmHashtable parm = createParm(transact,session,1186);
    parm.setValue("cacheid",this.m_cacheId);
    parm.setValue("descr",this.m_descr);
    parm.setValue("max",m_maxSize);
    parm.setValue("current",m_currentSize);
    parm.setValue("archive",m_archiveId);
    parm.setValue("overflow",m_overflowAction);
    parm.setValue("adminsclass",m_adminSClass);
    return this.xmit(transact);
  }
  
  
  
  /**
   * Send the request to delete the cache.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int delete(String session) {
    // Delete sends only the cache id and does no validation, so a blank id is passed straight to
    // the server.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1187);
    parm.setValue("cacheid",m_cacheId);
    return this.xmit(transact);
  }


  
  /**
   * Abstract class requires this method (From altApiBase). 
   * @param transact altTransact instance.
   * @return Success or failure code.
   */
  public int xmitResponse(altTransact transact){
    // Any non-zero return code stores the server's message and reasons for getLastError; the code
    // itself is returned unchanged.
    if (transact.m_rCode != 0){
      this.setLastError(transact.m_errMsg,transact.m_reason1,transact.m_reason2);
    } else {
      // The only operation has nothing to read from a successful reply.
      switch (m_op) {
        case 1:     // Create, Update or Delete
          break;
      }
    }
    return transact.m_rCode;
  }
  

  
  /**
   * Returns the value of a field.
   * @param name Name of field.
   * @return Value of field.
   */
  public String getField(String name) {
    // Names are case-sensitive and an unknown name yields an empty string; a null name throws
    // NullPointerException.
    if (name.equals("CACHEID"))
      return m_cacheId;
    else if (name.equals("DESCR"))
      return m_descr;
    else if (name.equals("MAXSIZE"))
      return m_maxSize;
    else if (name.equals("CURRENTSIZE"))
      return m_currentSize;
    else if (name.equals("ARCHIVEID"))
      return m_archiveId;
    else if (name.equals("OVERFLOW"))
      return m_overflowAction;
    else if (name.equals("ADMINSCLASS"))
      return m_adminSClass;
    else
      return "";
  }

  
  /**
   * Returns a web message, or the specified default text
   * @param msgId Message ID to fetch.
   * @param defText Default text to use if sys maintenance unavail.
   * @return Resolved text or defText if unavailable.
   */
  private String webMsg(String msgId, String defText) {
    // Falls back to defText when there is no message object; the message object is also given
    // defText as its own default.
    String txt = defText;

    if (m_wMsg != null)
      txt = m_wMsg.getMsg(msgId, txt);

    return txt;
  }
}
