package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Collection of all existing element classes. To construct this object,
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmEClassColl() constructor to construct the object. The altAdmEClassColl object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmEClassColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg)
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
 * altAdmEClassColl eclasses = new altAdmEClassColl(connect, false, null);
 * </pre>
 *  
 */
public class altAdmEClassColl extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;
  
  /** Web messages object */
  private altWebMsg m_wMsg = null;

  /** A list of all the element classes */
  public Vector m_eclasses = new Vector();

  /**
   * Constructor.
   * @param connect altConnectBase object.
   * @param saveOrg If true, save the xml response on each transaction
   * @param wMsg altWebMsg object.
   */  
  public altAdmEClassColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg) {
    // m_saveOrg controls whether xmitResponse keeps the raw response for getOrgData.
    super();
    setConnect(connect);
    m_saveOrg = saveOrg;
    m_wMsg = wMsg;
  }


  /**
   * Sends the request to retrieve all the existing element classes.
   * The element classes are stored in m_eclasses after this request returns a successful response.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int retrieveEClasses(String session) {
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    createParm(transact,session,1100);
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
        case 1:     // retrieveEClasses
          // A successful reply with no data leaves the list unchanged.
          results = (altParmResult)transact.m_data;
          if (results != null) {
            m_eclasses.removeAllElements();
            // Columns 2 to 8 hold id, description, the three container flags, and the user and
            // admin security classes.
            for (int i=0; i<results.count(); i++) {
              altParmVector vec = results.get(i);
              // Each element class shares this collection's connection and message object.
              altAdmEClass aaec = new altAdmEClass(this.getConnect(), m_wMsg);
              aaec.m_eClassId = vec.get(2);
              aaec.m_descr = vec.get(3);
              aaec.m_internalContainer = vec.get(4);
              aaec.m_externalContainer = vec.get(5);
              aaec.m_dynamicContainer = vec.get(6);
              aaec.m_userSClass = vec.get(7);
              aaec.m_adminSClass = vec.get(8);

              // The list is cleared before the results are appended, so repeating the retrieve
              // replaces entries.
              m_eclasses.addElement(aaec);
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
   * Return the altAdmEClass object representing the specified element class.
   * @param eClassId ElementClass Id to find in the collection.
   * @return altAdmEClass object, or null if not found.
   */
  public altAdmEClass findEClass(String eClassId) {
    // Returns the first case-sensitive match, or null; a stored null id throws.
    altAdmEClass aaec = null;
    
    for (int i=0;i<m_eclasses.size();i++) {
      aaec = (altAdmEClass)m_eclasses.elementAt(i);
      if (aaec.m_eClassId.equals(eClassId))
        break;
      // Cleared so a miss returns null instead of the last element.
      aaec = null;
    }

    return aaec;
  }


  /**
   * Returns the number of elements in this collection.
   * @return Number of elements in collection.
   */
  public int getCollCount() {
    return m_eclasses.size();
  }
  
  
  /**
   * Returns the element specified by the index parameter.
   * @param n Index of the element.
   * @return altApiBase object.
   */
  public altApiBase getCollObject(int n) {
    // Out-of-range indexes return null instead of throwing.
    if ((n < 0) || (n >= m_eclasses.size()))
      return null;
    else
      return (altApiBase)m_eclasses.elementAt(n);
  }

}
