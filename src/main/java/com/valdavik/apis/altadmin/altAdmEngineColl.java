package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Collection of all existing value-added engines. To construct this object,
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmEngineColl() constructor to construct the object. The altAdmEngineColl object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmEngineColl(altConnectBase connect, boolean saveOrg)
 * <p>
 * <ul>
 *   <li><b>connect</b>   An altConnectBase object that is used to connect to the BRASS server.
 *   <li><b>saveOrg</b>   Indicates that result of last operation (xml) should be saved (see getOrgData).
 * </ul>
 * <b>Example:</b>
 * <pre>
 * altConnectBase connect = new altConnect("127.0.0.1",3000);
 * altAdmEngineColl engines = new altAdmEngineColl(connect, false);
 * </pre>
 *  
 */
public class altAdmEngineColl extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;

  /** A list of all the engines */
  public Vector m_engines = new Vector();

  /**
   * Constructor.
   * @param connect altConnectBase object.
   * @param saveOrg If true, save the xml response on each transaction
   */  
  public altAdmEngineColl(altConnectBase connect, boolean saveOrg) {
    // m_saveOrg controls whether the raw response is kept for getOrgData.
    super();
    setConnect(connect);
    m_saveOrg = saveOrg;
  }


  /**
   * Sends the request to retrieve all the existing value-added engines.
   * The engines are stored in m_engines after this request returns a successful response.
   * @return Success or failure code (0/non-0)
   */
  public int retrieveEngines() {
    m_op = 1;

    // This list request uses transaction type 203 and has no parameter table or session, unlike
    // the other lists here.
    altTransact transact = newTransact(203,"DATA");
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
        case 1:     // retrieveEngines
          // A successful reply with no data leaves the list unchanged.
          results = (altParmResult)transact.m_data;
          if (results != null) {
            m_engines.removeAllElements();
            for (int i=0; i<results.count(); i++) {
              altParmVector vec = results.get(i);
              altAdmEngine aae = new altAdmEngine(this.getConnect());
              // Columns 0 to 8 hold id, description, location, details, admin module, the comma
              // lists of auth managers and post processors, engine class and icon.
              aae.m_id = vec.get(0);
              aae.m_descr = vec.get(1);
              aae.m_location = vec.get(2);
              aae.m_details = vec.get(3);
              aae.m_adminModule = vec.get(4);
              aae.setAuthMngrs(vec.get(5));
              aae.setPostProcs(vec.get(6));
              aae.m_engineClassId = vec.get(7);
              aae.m_icon = vec.get(8);

              // The list was cleared above, so a repeated retrieve does not duplicate entries.
              m_engines.addElement(aae);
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
   * Return the altAdmEngine object representing the specified engine.
   * @param engineId Engine Id to find in the collection.
   * @return altAdmEngine object, or null if not found.
   */
  public altAdmEngine findEngine(String engineId) {
    // Returns the first case-sensitive match, or null; a stored null id throws.
    altAdmEngine aae = null;
    
    for (int i=0;i<m_engines.size();i++) {
      aae = (altAdmEngine)m_engines.elementAt(i);
      if (aae.m_id.equals(engineId))
        break;
      // Cleared so a miss returns null instead of the last engine.
      aae = null;
    }

    return aae;
  }


  /**
   * Returns the number of elements in this collection.
   * @return Number of elements in collection.
   */
  public int getCollCount() {
    return m_engines.size();
  }
  
  
  /**
   * Returns the element specified by the index parameter.
   * @param n Index of the element.
   * @return altApiBase object.
   */
  public altApiBase getCollObject(int n) {
    // Out-of-range indexes return null instead of throwing.
    if ((n < 0) || (n >= m_engines.size()))
      return null;
    else
      return (altApiBase)m_engines.elementAt(n);
  }


  /**
   * Sorts the vector by engineId.
   */
  public synchronized void sort() {
    // Create a temporary vector and sort that, then copy back to original vector
    Vector ts = new Vector();
    // Convert the vector into an array
    Object[] aobj = m_engines.toArray();
     
    // Sort the array
    Arrays.sort(aobj, new EngineComparator());
    // Copy the array to the temporary vector
    if (ts.addAll(Arrays.asList(aobj))) {
      // m_engines is replaced with a new Vector, so any reference a caller holds to the old one is
      // left empty.
      m_engines.clear();
      m_engines = ts;
    }
  }

  // EngineComparator is used to sort by id.
  class EngineComparator implements Comparator {
    /**
     * Ids compare case-sensitively, and a null id sorts before any non-null id, so sorting never
     * throws on missing ids.
     */
    public int compare(Object o1, Object o2) {
      altAdmEngine aae1 = (altAdmEngine)o1;
      altAdmEngine aae2 = (altAdmEngine)o2;
      String id1 = aae1.m_id;
      String id2 = aae2.m_id;
      
      // For example, ids "B", null and "A" sort as null, "A", "B".
      if ((id1 != null) && (id2 != null))
        return id1.compareTo(id2);
      else if ((id1 != null) && (id2 == null))
        return 1;
      else if ((id1 == null) && (id2 != null))
        return -1;
      else
        return 0;
    }
  } // EngineComparator class
}
