package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * The <code>altAdmDbIndexColl</code> class is used to administer a collection of indexes.
 */
public class altAdmDbIndexColl extends altApiBase {
  private int m_op;
  private altWebMsg m_wMsg = null;

  /**
   * Refilled with the result of each successful retrieveIndexes.
   */
  public Vector m_indexes;

  /**
   * Creates an index collection object for the given connection.<br>
   * <br>
   * If "altApiBase.m_saveOrg" is true it causes the original XML to be saved in "altApiBase.m_xmlData" after the initial parsing
   * for methods.
   * @param autoSave false to not save the original XML in "altApiBase.m_xmlData" after parsing.
   * @param wMsg The property file for messages if there is one.
   */
  public altAdmDbIndexColl(altConnectBase connect, boolean autoSave, altWebMsg wMsg) {
    m_indexes = new Vector();
    setConnect(connect);
    // Decides whether xmitResponse copies the raw reply into m_xmlData.
    m_saveOrg = autoSave;
    m_wMsg = wMsg;
  }

  /**
   * Reads the indices defined and returns "altAdmDbIndex" objects for each of them.<br>
   * <br>
   * Arguments:<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int retrieveIndexes(String parm) {
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    createParm(xActrecv, parm, 3502);
    return xmit(xActrecv);
  }

  @Override
  public int xmitResponse(altTransact xActrecv) {
    if (xActrecv.m_rCode != 0) setLastError(xActrecv.m_errMsg, xActrecv.m_reason1, xActrecv.m_reason2);
    else if (m_op == 1) {
      altParmResult pr = (altParmResult)xActrecv.m_data;
      m_indexes.removeAllElements();
      // Each result row becomes one index object; columns 2 to 7 map in order to the Id,
      // description, three class fields and status.
      for (int ii = 0; ii < pr.count(); ii++) {
        altParmVector pv = pr.get(ii);
        altAdmDbIndex newInfo = new altAdmDbIndex(getConnect(), m_wMsg);
        newInfo.m_indexId = pv.get(2);
        newInfo.m_descr = pv.get(3);
        newInfo.m_userSClass = pv.get(4);
        newInfo.m_adminSClass = pv.get(5);
        newInfo.m_defEClass = pv.get(6);
        newInfo.m_status = pv.get(7);
        m_indexes.addElement(newInfo);
      } // END: for ii
    }
    // This runs even after a failed request, so m_xmlData then holds that reply's raw data.
    if (m_saveOrg) m_xmlData = xActrecv.m_orgData;
    return xActrecv.m_rCode;
  }

  /**
   * Finds an index with the provided ID.
   * @param index Index Id to find.
   * @return An index object with the given Id or null if not found.
   */
  public altAdmDbIndex findIndex(String index) {
    altAdmDbIndex newInfo = null;
    for (int ii = 0; ii < m_indexes.size(); ii++) {
      newInfo = (altAdmDbIndex)m_indexes.elementAt(ii);
      // Throws if an entry has a null Id; a null argument just finds nothing.
      if (newInfo.m_indexId.equals(index)) break;
      // Resets the candidate so that finishing the loop without a match returns null.
      newInfo = null;
    } // END: for ii
    return newInfo;
  }

  @Override
  public int getCollCount() {
    return m_indexes.size();
  }

  @Override
  public altApiBase getCollObject(int index) {
    // Out-of-range indexes return null instead of throwing.
    if (index < 0 || index >= m_indexes.size()) return null;
    return (altApiBase)m_indexes.elementAt(index);
  }


} // END: class altAdmDbIndexColl
