package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * The <code>altAdmDbIndexStmtOut</code> class is used to administer the outs collection of an index statement.
 */
public class altAdmDbIndexStmtOut extends altApiBase {
  private int m_op;
  private altWebMsg m_wMsg = null;
  public String m_indexId = "";
  public String m_statementId = "";
  public String m_outField = "";
  public String m_outOrder = "";
  public String m_isKey = "";
  public String m_isSClass = "";

  /**
   * Creates an index statement out object for the given connection.<br>
   * <br>
   * @param wMsg The property file for messages if there is one.
   */
  public altAdmDbIndexStmtOut(altConnectBase connect, altWebMsg wMsg) {
    setConnect(connect);
    m_wMsg = wMsg;
  }

  /**
   * Creates a db index statement out.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statementId<br>
   * m_outField<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int create(String parm) {
    // The out order is not sent by create or update, so m_outOrder serves only as a read result.
    if (isBlank(m_indexId) || isBlank(m_statementId) || isBlank(m_outField)) return setErr("entryerrs", "Parameter must not be blank");
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phStmO = createParm(xActrecv, parm, 3522);
    phStmO.setValue("indexid", m_indexId);
    phStmO.setValue("statementid", m_statementId);
    phStmO.setValue("outfield", m_outField);
    phStmO.setValue("iskey", m_isKey);
    phStmO.setValue("issclass", m_isSClass);
    return xmit(xActrecv);
  }

  /**
   * Updates a db index statement out.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statementId<br>
   * m_outField<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int update(String parm) {
    if (isBlank(m_indexId) || isBlank(m_statementId) || isBlank(m_outField)) return setErr("entryerrs", "Parameter must not be blank");
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3523);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("statementid", m_statementId);
    phCrec.setValue("outfield", m_outField);
    phCrec.setValue("iskey", m_isKey);
    phCrec.setValue("issclass", m_isSClass);
    return xmit(xActrecv);
  }

  /**
   * Deletes a db index statement out.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_statementId<br>
   * m_outField<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int delete(String parm) {
    // Unlike create and update, nothing checks for blank Ids before sending.
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3524);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("statementid", m_statementId);
    phCrec.setValue("outfield", m_outField);
    return xmit(xActrecv);
  }

  @Override
  public int xmitResponse(altTransact xActrecv) {
    // Success stores no result, because these requests change only server-side state.
    if (xActrecv.m_rCode != 0) setLastError(xActrecv.m_errMsg, xActrecv.m_reason1, xActrecv.m_reason2);
    else if (m_op == 1) {
    }
    return xActrecv.m_rCode;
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

} // END: class altAdmDbIndexStmtOut
