package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Collection of all existing caches. To construct this object,
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmCacheColl() constructor to construct the object. The altAdmCacheColl object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmCacheColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg)
 * <p>
 * <ul>
 *   <li><b>connect</b>   An altConnectBase object that is used to connect to the BRASS server.
 *   <li><b>saveOrg</b>   Indicates that result of last operation (xml) should be saved (see getOrgData).
 *   <li><b>wMsg</b>      An altWebMsg object to be used for all messages returned by
 *                        methods of this object.  
 * </ul>
 * <b>Example:</b>
 * <pre>
 * altConnectBase connect = new altConnect("127.0.0.1",3000);
 * altAdmCacheColl caches = new altAdmCacheColl(connect, true, null);
 * </pre>
 *  
 */
public class altAdmCacheColl extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;

  /** Web messages object */
  private altWebMsg m_wMsg = null;

  /** A list of all the caches */
  public Vector m_caches = new Vector();

  /**
   * Constructor.
   * @param connect altConnectBase object.
   * @param saveOrg If true, save the xml response on each transaction
   * @param wMsg altWebMsg object.
   */  
  public altAdmCacheColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg) {
    // m_saveOrg is read in xmitResponse to keep the raw response for getOrgData.
    super();
    setConnect(connect);
    m_saveOrg = saveOrg;
    m_wMsg = wMsg;
  }


  /**
   * Sends the request to retrieve all the existing caches.
   * The caches are stored in m_caches after this request returns a successful response.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int retrieveCaches(String session) {
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    // The parameter table is not kept because the list request carries only the session.
    createParm(transact,session,1184);
    return this.xmit(transact);
  }
  

  /**
   * Abstract class requires this method (From altApiBase). 
   * @param transact transact object.
   * @return Success or failure code.
   */
  public int xmitResponse(altTransact transact){
    altParmResult results;
    
    if (transact.m_rCode != 0){
      this.setLastError(transact.m_errMsg,transact.m_reason1,transact.m_reason2);
    } else {
      switch (m_op) {
        case 1:     // retrieveCaches
          // A successful reply with no data leaves the collection unchanged.
          results = (altParmResult)transact.m_data;
          if (results != null) {
            // Each row maps by position: columns 2 to 8 hold id, description, max size, current
            // size, archive, overflow action and security class.
            for (int i=0; i<results.count(); i++) {
              altParmVector vec = results.get(i);
              // Each cache gets this collection's connection and message object so it can be
              // updated or deleted on its own.
              altAdmCache acache = new altAdmCache(this.getConnect(), m_wMsg);
              acache.m_cacheId = vec.get(2);
              acache.m_descr = vec.get(3);
              acache.m_maxSize = vec.get(4);
              acache.m_currentSize = vec.get(5);
              acache.m_archiveId = vec.get(6);
              acache.m_overflowAction = vec.get(7);
              acache.m_adminSClass = vec.get(8);

              // Rows are appended without clearing, so calling retrieveCaches twice on one object
              // leaves duplicates.
              m_caches.addElement(acache);
            }
          }
          break;
      }
    }
    // Save the orginal xml data if desired
    if (m_saveOrg)
      m_xmlData = transact.m_orgData;

    return transact.m_rCode;
  }
  
  
  /**
   * Return the altAdmCache object representing the specified cache.
   * @param cacheId Cache Id to find in the collection.
   * @return altAdmCache object, or null if not found.
   */
  public altAdmCache findCache(String cacheId) {
    // Returns the first match; comparison is case-sensitive and throws if a stored cache has a
    // null id.
    altAdmCache acache = null;
    
    for (int i=0;i<m_caches.size();i++) {
      acache = (altAdmCache)m_caches.elementAt(i);
      if (acache.m_cacheId.equals(cacheId))
        break;
      // Reset so that running off the end of the loop returns null rather than the last element
      // checked.
      acache = null;
    }

    return acache;
  }

  
  /**
   * Removes the cache from the collection. This method is called
   * after the cache is deleted from the database.
   * @param cacheId The Id of the cache to remove from the collection.
   */
  public void removeCache(String cacheId) {
    altAdmCache acache;

    // Only the first matching cache is removed, and the loop stops after removal, so the index
    // shift cannot skip elements.
    for (int i=0;i<m_caches.size();i++) {
      acache = (altAdmCache)m_caches.elementAt(i);
      if (acache.m_cacheId.equals(cacheId)) {
        m_caches.removeElementAt(i);
        break;
      }
    }
  }  
  
  

  /**
   * Returns the number of elements in this collection.
   * @return Number of elements in collection.
   */
  public int getCollCount() {
    return m_caches.size();
  }
  
  
  /**
   * Returns the element specified by the index parameter.
   * @param n Index of the element.
   * @return altApiBase object.
   */
  public altApiBase getCollObject(int n) {
    // Out-of-range indexes return null instead of throwing.
    if ((n < 0) || (n >= m_caches.size()))
      return null;
    else
      return (altApiBase)m_caches.elementAt(n);
  }

}
