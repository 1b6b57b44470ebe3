package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * The <code>altAdmDbIndexField</code> class is used to administer index fields.
 */
public class altAdmDbIndexField extends altApiBase {
  private int m_op;
  private altWebMsg m_wMsg = null;
  public String m_indexId = "";
  public String m_fieldId = "";
  public String m_fieldDesc = "";
  public String m_fieldOrder = "";
  public String m_fieldSize = "";
  public String m_fieldType = "";
  public String m_fieldMask = "";
  public String m_searchValidationModule = "";

  /**
   * Creates an index field object for the given connection.<br>
   * <br>
   * @param wMsg The property file for messages if there is one.
   */
  public altAdmDbIndexField(altConnectBase connect, altWebMsg wMsg) {
    setConnect(connect);
    m_wMsg = wMsg;
  }

  /**
   * Updates a db index field with the given values, and this object takes them as its fields.<br>
   * <br>
   * Required arguments:<br>
   * newFldId<br>
   * fldDesc<br>
   * @param fldId The field Id: eg index name + "." + new field name.
   * @param newFldId The new field Id to use as the name: new field name.
   * @param fldDesc The field description.
   * @param fldSize The field size.
   * @param fldType The field type.
   * @param fldMask The field mask.
   * @param srcValidation The source validation.
   * @return The return code or error code.
   */
  public int update(String fldId, String newFldId, String fldDesc, int fldSize, String fldType, String fldMask, String srcValidation) {
    if (isBlank(newFldId) || isBlank(fldDesc)) return setErr("entryerrs", "Parameter must not be blank");
    m_fieldId = newFldId;
    m_fieldDesc = fldDesc;
    m_fieldSize = Integer.toString(fldSize);
    m_fieldType = fldType;
    m_fieldMask = fldMask;
    m_searchValidationModule = srcValidation;
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    // The field Id argument fills the slot that the other classes use for the user Id parameter.
    altParmHashtable phfld = createParm(xActrecv, fldId, 3511);
    phfld.setValue("indexid", m_indexId);
    phfld.setValue("fieldId", m_fieldId);
    phfld.setValue("fieldDesc", m_fieldDesc);
    // m_fieldSize is sent as the string it holds, with no parsing.
    phfld.setValue("fieldSize", m_fieldSize);
    phfld.setValue("fieldType", m_fieldType);
    phfld.setValue("fieldMask", m_fieldMask);
    phfld.setValue("validation", m_searchValidationModule);
    return xmit(xActrecv);
  }

  /**
   * Moves this index field up one position.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_fieldId<br>
   * @param fldId The field Id: eg index name + "." + new field name.
   * @return The return code or error code.
   */
  public int moveFieldUp(String fldId) {
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, fldId, 3513);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("id", m_fieldId);
    // Up and down share request code 3513; "1" means up and "2" means down.
    phCrec.setValue("direction", "1");
    return xmit(xActrecv);
  }

  /**
   * Moves this index field down one position.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_fieldId<br>
   * @param fldId The field Id: eg index name + "." + new field name.
   * @return The return code or error code.
   */
  public int moveFieldDown(String fldId) {
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, fldId, 3513);
    phCrec.setValue("indexid", m_indexId);
    phCrec.setValue("id", m_fieldId);
    phCrec.setValue("direction", "2");
    return xmit(xActrecv);
  }

  /**
   * Deletes a db index field.<br>
   * <br>
   * Required fields:<br>
   * m_indexId<br>
   * m_fieldId<br>
   * @param fldId The field Id: eg index name + "." + new field name.
   * @return The return code or error code.
   */
  public int delete(String fldId) {
    // Unlike update, nothing checks for a blank m_indexId or m_fieldId before sending.
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phfld = createParm(xActrecv, fldId, 3512);
    phfld.setValue("indexid", m_indexId);
    phfld.setValue("fieldId", m_fieldId);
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

} // END: class altAdmDbIndexField
