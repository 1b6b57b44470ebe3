package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * The <code>altAdmDbIndex</code> class is used to administer an index.
 */
public class altAdmDbIndex extends altApiBase {
  /**
   * Selects which branch of xmitResponse handles the reply, so each request method must set it
   * before calling xmit.
   */
  private int m_op;
  private altWebMsg m_wMsg = null;
  public String m_indexId = "";
  public String m_descr = "";
  public String m_userSClass = "";
  public String m_adminSClass = "";
  public String m_defEClass = "";
  public String m_status = "";
  /**
   * Stays null until retrieveFields succeeds, so getFieldCount, getField and findField throw
   * before that.
   */
  private altParmResult m_fields;
  private altParmResult m_stmts;

  /**
   * Creates an index object for the given connection.<br>
   * @param wMsg The property file for messages if there is one.
   */
  public altAdmDbIndex(altConnectBase connect, altWebMsg wMsg) {
    setConnect(connect);
    m_wMsg = wMsg;
  }

  /**
   * Creates a db index.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_descr<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int create(String parm) {
    // Only the index Id and description are checked here; the class and status fields go out as
    // they are, empty by default.
    if (isBlank(m_indexId) || isBlank(m_descr)) return setErr("entryerrs", "Parameter must not be blank");
    m_op = 1;
    // Every request in this package builds a transaction with the same two arguments and differs
    // only in the code passed to createParm.
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3503);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("descr", m_descr);
    phCrec.setValue("usersclass", m_userSClass);
    phCrec.setValue("adminsclass", m_adminSClass);
    phCrec.setValue("defeclass", m_defEClass);
    phCrec.setValue("status", m_status);
    // The return code comes from xmitResponse, so a nonzero code here means the last error has
    // already been set.
    return xmit(xActrecv);
  }

  /**
   * Updates a db index.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_descr<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int update(String parm) {
    if (isBlank(m_indexId) || isBlank(m_descr)) return setErr("entryerrs", "Parameter must not be blank");
    // Uses the create values, but request code 3506 instead of 3503 makes this an update.
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3506);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("descr", m_descr);
    phCrec.setValue("usersclass", m_userSClass);
    phCrec.setValue("adminsclass", m_adminSClass);
    phCrec.setValue("defeclass", m_defEClass);
    phCrec.setValue("status", m_status);
    return xmit(xActrecv);
  }

  /**
   * Deletes an Index.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int delete(String parm) {
    // Unlike create and update, nothing checks for a blank m_indexId before sending.
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3505);
    phCrec.setValue("indexid", m_indexId);
    return xmit(xActrecv);
  }

  /**
   * Enables an Index.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int enable(String parm) {
    // Enable and disable share request code 3504 and differ only in the "enable" flag; the
    // distinct op lets the reply set m_status.
    m_op = 2;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3504);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("enable", "1");
    return xmit(xActrecv);
  }

  /**
   * Disables an Index.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int disable(String parm) {
    m_op = 3;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3504);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("enable", "0");
    return xmit(xActrecv);
  }

  /**
   * Creates a db index field.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int createField(String parm, String fieldId, String fieldDesc, int fieldSize, String fieldType, String fieldMask, String validation) {
    // A fieldSize of zero or below is sent unchanged as its decimal text.
    if (isBlank(m_indexId) || isBlank(fieldId) || isBlank(fieldDesc)) return setErr("entryerrs", "Parameter must not be blank");
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3510);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("fieldId", fieldId);
    phCrec.setValue("fieldDesc", fieldDesc);
    phCrec.setValue("fieldSize", Integer.toString(fieldSize));
    phCrec.setValue("fieldType", fieldType);
    phCrec.setValue("fieldMask", fieldMask);
    phCrec.setValue("validation", validation);
    return xmit(xActrecv);
  }

  /**
   * Retrieves the fields for this db index; use "getField" to build an "altAdmDbIndexField" object for each return.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int retrieveFields(String parm) {
    // Uses its own op so that the reply result is kept in m_fields instead of being dropped.
    m_op = 4;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phfld = createParm(xActrecv, parm, 3514);
    phfld.setValue("indexid", m_indexId);
    return xmit(xActrecv);
  }

  /**
   * Retrieves the SQL statements for this db index; use "getStmt" to build an "altAdmDbIndexStmt" object for each return.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int retrieveStmts(String parm) {
    m_op = 5;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phStms = createParm(xActrecv, parm, 3515);
    phStms.setValue("indexid", m_indexId);
    return xmit(xActrecv);
  }

  @Override
  public int xmitResponse(altTransact xActrecv) {
    // On failure m_status, m_fields and m_stmts keep their earlier values, since only the success
    // branches assign them.
    if (xActrecv.m_rCode != 0) setLastError(xActrecv.m_errMsg, xActrecv.m_reason1, xActrecv.m_reason2);
    else if (m_op == 1) {
    } else if (m_op == 2) {
      // m_status is changed only after the server confirms the change, so a failed enable leaves
      // it as it was.
      m_status = "1";
    } else if (m_op == 3) {
      m_status = "0";
    } else if (m_op == 4) {
      m_fields = (altParmResult)xActrecv.m_data;
    } else if (m_op == 5) {
      m_stmts = (altParmResult)xActrecv.m_data;
    }
    return xActrecv.m_rCode;
  }

  @Override
  public String getField(String fldName) {
    // Names must match exactly in upper case; any other name, including a lower-case one, yields
    // an empty string.
    if (fldName.equals("INDEXID")) return m_indexId;
    if (fldName.equals("DESCR")) return m_descr;
    if (fldName.equals("USERSCLASS")) return m_userSClass;
    if (fldName.equals("ADMINSCLASS")) return m_adminSClass;
    if (fldName.equals("DEFECLASS")) return m_defEClass;
    if (fldName.equals("STATUS")) return m_status;
    return "";
  }

  /**
   * Use to loop through the "altAdmDbIndexField" objects for this db index.
   * @return Number of "altAdmDbIndexField" objects for this db index.
   */
  public int getFieldCount() {
    // Throws if retrieveFields has not yet succeeded, because m_fields is still null.
    return m_fields.count();
  }

  /**
   * Creates a new "altAdmDbIndexField" object that will contain the fields for a particular field in this db index.
   * @param index Should be a successive numerical index 0 to "getFieldCount() - 1.".
   * @return  A db Index Field object.
   */
  public altAdmDbIndexField getField(int index) {
    altAdmDbIndexField newField = new altAdmDbIndexField(getConnect(), m_wMsg);
    // Columns 0 and 1 of each result row are skipped; the field data starts at column 2.
    newField.m_indexId = m_fields.get(index).get(2);
    newField.m_fieldId = m_fields.get(index).get(3);
    newField.m_fieldDesc = m_fields.get(index).get(4);
    newField.m_fieldOrder = m_fields.get(index).get(5);
    newField.m_fieldSize = m_fields.get(index).get(6);
    newField.m_fieldType = m_fields.get(index).get(7);
    newField.m_fieldMask = m_fields.get(index).get(8);
    newField.m_searchValidationModule = m_fields.get(index).get(9);
    return newField;
  }

  /**
   * Finds an "altAdmDbIndexField" object for this db index with the provided field name.
   * @param fldName The field Id to look for.
   * @return  A db Index Field object, left empty if no field matches.
   */
  public altAdmDbIndexField findField(String fldName) {
    altAdmDbIndexField newField = new altAdmDbIndexField(getConnect(), m_wMsg);
    // Matches on column 3, the field Id, and does not stop at the first hit, so if Ids repeat the
    // last matching row wins.
    for (int ii = 0; ii < m_fields.count(); ii++) {
      // A null in column 3 of any row throws here.
      if (m_fields.get(ii).get(3).equals(fldName)) {
        newField.m_indexId = m_fields.get(ii).get(2);
        newField.m_fieldId = m_fields.get(ii).get(3);
        newField.m_fieldDesc = m_fields.get(ii).get(4);
        newField.m_fieldOrder = m_fields.get(ii).get(5);
        newField.m_fieldSize = m_fields.get(ii).get(6);
        newField.m_fieldType = m_fields.get(ii).get(7);
        newField.m_fieldMask = m_fields.get(ii).get(8);
        newField.m_searchValidationModule = m_fields.get(ii).get(9);
      }
    }
    return newField;
  }

  /**
   * Use to loop through the "altAdmDbIndexStmt" objects for this db index.
   * @return Number of "altAdmDbIndexStmt" objects for this db index.
   */
  public int getStmtCount() {
    return m_stmts.count();
  }

  /**
   * Creates a new "altAdmDbIndexStmt" object that will contain the fields for a particular SQL statement in this db index.
   * @param index Should be a successive numerical index 0 to "getStmtCount() - 1.".
   * @return  A SQL statement object.
   */
  public altAdmDbIndexStmt getStmt(int index) {
    altAdmDbIndexStmt newStmt = new altAdmDbIndexStmt(getConnect(), m_wMsg);
    // The statement takes this object's index Id, not a column of the result row.
    newStmt.m_indexId = m_indexId;
    newStmt.m_statementId = m_stmts.get(index).get(2);
    newStmt.m_statement = m_stmts.get(index).get(3);
    newStmt.m_eClass = m_stmts.get(index).get(4);
    newStmt.m_type = m_stmts.get(index).get(5);
    return newStmt;
  }

  /**
   * Error code 3 marks input rejected locally before anything is sent; a message file, if given,
   * can replace the default text.
   */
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

} // END: class altAdmDbIndex
