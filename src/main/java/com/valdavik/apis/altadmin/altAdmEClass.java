package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * Element Class object. Used to define an element class. To construct this object,
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmEClass() constructor to construct the object. The altAdmEClass object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmEClass(altConnectBase connect, altWebMsg wMsg)
 * <p>
 * <ul>
 *   <li><b>connect</b>   An altConnectBase object that is used to connect to the BRASS server.
 *   <li><b>wMsg</b>      An altWebMsg object to be used for all messages returned by
 *                        methods of this object.  
 * </ul>
 * <b>Example:</b>
 * <pre>
 * altConnectBase connect = new altConnect("127.0.0.1",3000);
 * altAdmEClass aaec = new altAdmEClass(connect, null);
 * </pre>
 *  
 */
public class altAdmEClass extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;

  /** Web messages object */
  private altWebMsg m_wMsg = null;

  /** Element Class Id */
  public String m_eClassId = "";
  /** Description */
  public String m_descr = "";
  /** 1 if internal container */
  public String m_internalContainer = "0";
  /** 1 if external container */
  public String m_externalContainer = "0";
  /** 1 if dynamic container */
  public String m_dynamicContainer = "0";
  /** Class Id for viewing */
  public String m_userSClass = "";
  /** Class Id for administration */
  public String m_adminSClass = "";

  
  /**
   * Constructor.
   * @param connect altConnectBase object.
   * @param wMsg altWebMsg object.
   */  
  public altAdmEClass(altConnectBase connect, altWebMsg wMsg) {
    // Validation messages use wMsg when it is non-null, otherwise the defaults.
    super();
    setConnect(connect);
    m_wMsg = wMsg;
  }

  
  
  
  /**
   * Send the request to create a new element class. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int create(String session){
    // A blank or null id fails with 3 before anything is sent.
    if ((m_eClassId == null) || (m_eClassId.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassedit","Invalid Element Class Id"));
      return 3;
    }
    if ((m_descr == null) || (m_descr.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassedit","Invalid Description"));
      return 3;
    }
    
    // xmitResponse reads m_op, so it must be set before xmit.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1101);
    parm.setValue("classid",m_eClassId);
    parm.setValue("descr",m_descr);
    // The container flags are sent as strings and are not checked to be "0" or "1".
    parm.setValue("icontainer",m_internalContainer);
    parm.setValue("econtainer",m_externalContainer);
    parm.setValue("dcontainer",m_dynamicContainer);
    // The two security class ids may be empty and are not validated.
    parm.setValue("usersclass",m_userSClass);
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
    // Update applies the same checks as create so a blank id or description is never sent.
    if ((m_eClassId == null) || (m_eClassId.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassedit","Invalid Element Class Id"));
      return 3;
    }
    if ((m_descr == null) || (m_descr.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassedit","Invalid Description"));
      return 3;
    }
    
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    // Update uses request code 1103 and delete uses 1102, so the codes do not follow method order.
    altParmHashtable parm = createParm(transact,session,1103);
    parm.setValue("classid",this.m_eClassId);
    parm.setValue("descr",this.m_descr);
    parm.setValue("icontainer",m_internalContainer);
    parm.setValue("econtainer",m_externalContainer);
    parm.setValue("dcontainer",m_dynamicContainer);
    parm.setValue("usersclass",m_userSClass);
    parm.setValue("adminsclass",m_adminSClass);
    return this.xmit(transact);
  }
  
  
  
  /**
   * Send the request to delete the element class.
   * @param session Session string.
   * @return Success or failure code (0/non-0)
   */
  public int delete(String session) {
    // Delete does no validation; a blank class id is sent as is.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1102);
    parm.setValue("classid",m_eClassId);
    return this.xmit(transact);
  }


  /**
   * Send the request to add an attribute. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @param attrName Name of the attribute.
   * @param attrValue Value of the attribute.
   * @return Success or failure code (0/non-0)
   */
  public int addAttr(String session, String attrName, String attrValue) {
    // Both name and value must be non-blank; whitespace-only input counts as blank.
    if ((attrName == null) || (attrName.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassattr","Invalid Attribute Name"));
      return 3;
    }
    if ((attrValue == null) || (attrValue.trim().length() == 0)) {
      this.setLastError(webMsg("alt.eclassattr","Invalid Attribute Value"));
      return 3;
    }
    
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1105);
    // The attribute is attached to the current m_eClassId, which is not checked here.
    parm.setValue("classid",this.m_eClassId);
    parm.setValue("attr",attrName);
    parm.setValue("val",attrValue);
    return this.xmit(transact);
  }
  

  /**
   * Send the request to delete an attribute. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @param attrName Name of the attribute.
   * @return Success or failure code (0/non-0)
   */
  public int deleteAttr(String session, String attrName) {
    // No validation is done; a null or blank attribute name goes to the server.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1106);
    parm.setValue("classid",this.m_eClassId);
    parm.setValue("attr",attrName);
    return this.xmit(transact);
  }


  /**
   * Sends the request to add a restriction. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @param restrictType Restrict type.
   * @param attrName Value sent for the restriction.
   * @return Success or failure code (0/non-0)
   */
  public int addRestrict(String session, int restrictType, String attrName) {
    // The restriction type is sent as its decimal text, for example 2 becomes "2".
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1108);
    parm.setValue("classid",this.m_eClassId);
    parm.setValue("rtype",Integer.toString(restrictType));
    parm.setValue("val", attrName);
    return this.xmit(transact);
  }


  /**
   * Sends the request to delete a restriction. Use getLastError
   * to retrieve error messages.
   * @param session Session string.
   * @param rtype Restrict type.
   * @param attrName Value sent for the restriction.
   * @return Success or failure code (0/non-0)
   */
  public int deleteRestrict(String session, int rtype, String attrName) {
    // Removal must send the same type and value that were added to match the restriction.
    m_op = 1;

    altTransact transact = newTransact(200,"DATA");
    altParmHashtable parm = createParm(transact,session,1109);
    parm.setValue("classid",this.m_eClassId);
    parm.setValue("rtype",Integer.toString(rtype));
    parm.setValue("val", attrName);
    return this.xmit(transact);
  }

  
  /**
   * Abstract class requires this method (From altApiBase). 
   * @param transact altTransact instance.
   * @return Success or failure code.
   */
  public int xmitResponse(altTransact transact){

    // All seven operations share m_op 1; none reads anything from a successful reply.
    if (transact.m_rCode != 0){
      this.setLastError(transact.m_errMsg,transact.m_reason1,transact.m_reason2);
    } else {
      switch (m_op) {
        case 1:     // Create, Update, Delete, addAttr, deleteAttr, addRestrict or deleteRestrict
          break;
      }
    }
    return transact.m_rCode;
  }
  

  
  /**
   * Returns the value of a field.
   * @param name Name of field..
   * @return Value of field.
   */
  public String getField(String name) {
    // Case-sensitive lookup; unknown names return an empty string and a null name throws.
    if (name.equals("ECLASSID"))
      return m_eClassId;
    else if (name.equals("DESCR"))
      return m_descr;
    else if (name.equals("ICONTAINER"))
      return m_internalContainer;
    else if (name.equals("ECONTAINER"))
      return m_externalContainer;
    else if (name.equals("DCONTAINER"))
      return m_dynamicContainer;
    else if (name.equals("USERSCLASS"))
      return m_userSClass;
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
    // Falls back to defText when there is no message object.
    String txt = defText;

    if (m_wMsg != null)
      txt = m_wMsg.getMsg(msgId, txt);

    return txt;
  }
}
