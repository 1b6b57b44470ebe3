package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * The <code>altAdmDbIndexStmt</code> class is used to administer a SQL statement in an index.
 */
public class altAdmDbIndexStmt extends altApiBase {
  private int m_op;
  private altWebMsg m_wMsg = null;
  public String m_indexId = "";
  public String m_statementId = "";
  public String m_statement = "";
  public String m_eClass = "";
  public String m_type = "";
  /**
   * Created empty in the constructor, so getOutCollCount works before retrieveOuts and returns 0.
   */
  public Vector m_outs;

  /**
   * Creates an index statement object for the given connection.<br>
   * <br>
   * @param wMsg The property file for messages if there is one.
   */
  public altAdmDbIndexStmt(altConnectBase connect, altWebMsg wMsg) {
    m_outs = new Vector();
    setConnect(connect);
    m_wMsg = wMsg;
  }

  /**
   * Creates a db index statement.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statement<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int create(String parm) {
    // m_statementId is not needed here because the server assigns it; xmitResponse reads it back
    // for op 1.
    if (isBlank(m_indexId) || isBlank(m_statement)) return setErr("entryerrs", "Parameter must not be blank");
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phStms = createParm(xActrecv, parm, 3520);
    phStms.setValue("indexid", m_indexId);
    phStms.setValue("statement", m_statement);
    phStms.setValue("eclass", m_eClass);
    phStms.setValue("type", m_type);
    return xmit(xActrecv);
  }

  /**
   * Updates a db index statement.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statementId<br>
   * m_statement<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int update(String parm) {
    if (isBlank(m_indexId) || isBlank(m_statementId) || isBlank(m_statement)) return setErr("entryerrs", "Parameter must not be blank");
    // Update also uses op 1, so its reply overwrites m_statementId with the reply's "statementid"
    // value as well.
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3521);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("statementid", m_statementId);
    phCrec.setValue("statement", m_statement);
    phCrec.setValue("eclass", m_eClass);
    phCrec.setValue("type", m_type);
    return xmit(xActrecv);
  }

  /**
   * Retrieves the outs collection of this statement and builds an "altAdmDbIndexStmtOut" object for each out.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statementId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int retrieveOuts(String parm) {
    m_op = 2;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phFld = createParm(xActrecv, parm, 3516);
    phFld.setValue("indexid", m_indexId);
    phFld.setValue("stmtid", m_statementId);
    return xmit(xActrecv);
  }

  @Override
  public int xmitResponse(altTransact xActrecv) {
    if (xActrecv.m_rCode != 0) setLastError(xActrecv.m_errMsg, xActrecv.m_reason1, xActrecv.m_reason2);
    else if (m_op == 1) {
      // The new statement Id comes from the reply parameters, not from the result data.
      altParmHashtable ph = (altParmHashtable)xActrecv.m_parm;
      m_statementId = ph.getValue("statementid");
    } else if (m_op == 2) {
      // The list is cleared before refilling, so repeated calls replace it instead of adding
      // duplicates.
      m_outs.clear();
      altParmResult pr = (altParmResult)xActrecv.m_data;
      for (int ii = 0; ii < pr.count(); ii++) {
        altParmVector pv = pr.get(ii);
        altAdmDbIndexStmtOut newInfo = new altAdmDbIndexStmtOut(getConnect(), m_wMsg);
        // Each out takes its Ids from this statement, so m_statementId must still hold the value
        // that was requested.
        newInfo.m_indexId = m_indexId;
        newInfo.m_statementId = m_statementId;
        // Result rows carry the out data in columns 3 to 6; columns 0 to 2 are not read.
        newInfo.m_outField = pv.get(3);
        newInfo.m_outOrder = pv.get(4);
        newInfo.m_isKey = pv.get(5);
        newInfo.m_isSClass = pv.get(6);
        m_outs.addElement(newInfo);
      } // END: for ii
    }
    return xActrecv.m_rCode;
  }

  /**
   * Use to loop through the "altAdmDbIndexStmtOut" objects for this statement.
   * @return Number of "altAdmDbIndexStmtOut" objects for this index statement.
   */
  public int getOutCollCount() {
    return m_outs.size();
  }

  /**
   * Returns an "altAdmDbIndexStmtOut" object representing the out field.
   * @param index Should be a successive numerical index 0 to "getOutCollCount() - 1.".
   * @return  A statement out field object.
   */
  public altApiBase getOutCollObject(int index) {
    // Out-of-range indexes return null instead of throwing.
    if (index < 0 || index >= m_outs.size()) return null;
    return (altApiBase)m_outs.elementAt(index);
  }

  /**
   * Converts the encoded string that represents the statement for display in HTML.
   * @return HTML representing the statement.
   */
  public String getHTMLStatement() {
    // m_statement itself is left as it is; only the returned copy is converted.
    return altParmBase.cleanChars(m_statement);
  }

  private int setErr(String code, String text) {
    if (m_wMsg != null) text = m_wMsg.getMsg(code, text);
    setLastError(text);
    return 3;
  }

  /**
   * Whitespace-only text does not count as blank.
   */
  private boolean isBlank(String text) {
    if (text == null || text.length() == 0) return true;
    return false;
  }

} // END: class altAdmDbIndexStmt
