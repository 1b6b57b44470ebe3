package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Engine object. Used to query an engine for its parameters. To construct this object
 * the constructor must be passed an altConnectBase object and this object
 * is used to transmit the messages to BRASS.  
 * Use the altAdmEngine() constructor to construct the object. The altAdmEngine object
 * constructor requires parameters as follows:
 * <b>Constructor</b>                              
 * </p>altAdmEngine(altConnectBase connect)
 * <p>
 * <ul>
 *   <li><b>connect</b>   An altConnectBase object that is used to connect to the BRASS server.
 * </ul>
 * <b>Example:</b>
 * <pre>
 * altConnectBase connect = new altConnect("127.0.0.1",3000);
 * altAdmEngine aae = new altAdmEngine(connect);
 * </pre>
 *  
 */
public class altAdmEngine extends altApiBase {
  
  // Operation in progress when response is received
  private int m_op;
  
  /** Engine Id */
  public String m_id;
  /** Description */
  public String m_descr;
  /** Location */
  public String m_location;
  /** Details */
  public String m_details;
  /** Admin Module */
  public String m_adminModule;
  /** Auth Mngrs */
  public Vector m_authMngrs;
  /** Post Procs */
  public Vector m_postProcs;
  /** Engine Class Id */
  public String m_engineClassId;
  /** Icon file */
  public String m_icon;

  // Property name/value lists
  /** The list of property names */
  public Vector m_props = new Vector();
  /** The list of property values */
  public Vector m_propVals = new Vector();


  /**
   * Constructor.
   * @param connect altConnectBase object.
   */  
  public altAdmEngine(altConnectBase connect) {
    // m_authMngrs and m_postProcs stay null until their setters run, so getFieldCount and getField
    // for them throw before that.
    super();
    setConnect(connect);
  }


  /**
   * Sets the value of all the authMngrs. The parm consists of a text
   * list of AuthMngr Ids, delimited by commas.
   * @param authMngrs List of AuthMngr Ids delimited by commas.
   */
  public void setAuthMngrs(String authMngrs) {
    m_authMngrs = parseCommaString(authMngrs);
  }


  /**
   * Sets the value of all the postProcs. The parm consists of a text
   * list of PostDocProc Ids, delimited by commas.
   * @param postProcs List of PostDocProc Ids delimited by commas.
   */
  public void setPostProcs(String postProcs) {
    m_postProcs = parseCommaString(postProcs);
  }


  /**
   * Sends the request to retrieve the properties.
   * Upon successful retrieval, the properties are stored in the m_props and
   * m_propVals elements. Use getField with PROP and PROPVALUE to retrieve properties.
   * Use getLastError to retrieve error messages.
   * @return Success or failure code (0/non-0)
   */
  public int retrieveProperties() {
    // Both lists are cleared first so a repeated retrieve replaces the properties instead of
    // appending to them.
    m_op = 1;
    m_props.clear();
    m_propVals.clear();

    altTransact transact = newTransact(200,"DATA");
    // The engine id is passed in the session slot of the request.
    createParm(transact,this.m_id,1001);
    return this.xmit(transact);
  }
  
  
  /**
   * Abstract class requires this method (From altApiBase). 
   * @param transact altTransact instance.
   * @return Success or failure code.
   */
  public int xmitResponse(altTransact transact){
    altParmResult results;
    altParmVector vec;

    if (transact.m_rCode != 0){
      this.setLastError(transact.m_errMsg,transact.m_reason1,transact.m_reason2);
    } else {
      switch (m_op) {
        case 1:     // retrieveProperties
          results = (altParmResult)transact.m_data;
          // A successful reply without data leaves both lists empty.
          for (int i=0; results != null && i<results.count(); i++) {
            vec = results.get(i);
            // Names and values are added in pairs so index n of one list always matches index n of
            // the other.
            m_props.addElement(vec.get(0));
            m_propVals.addElement(vec.get(1));
          }
          break;
      }
    }
    return transact.m_rCode;
  }
  

  /**
   * Returns the value of a field.
   * @param name Name of field.
   * @return Value of field
   */
  public String getField(String name) {
    if (name.equals("ID"))
      return m_id;
    else if (name.equals("DESCR"))
      return m_descr;
    else if (name.equals("LOCATION"))
      return m_location;
    else if (name.equals("DETAILS"))
      return m_details;
    else 
      return "";
  }


  /**
   * Returns the number of elements for a field. Property names and values take on names PROP and PROPVALUE.
   * @param name Name of field
   * @return The number of elements for the field.
   */
  public int getFieldCount(String name) {
    // Both PROP and PROPVALUE report the names list size, which relies on the two lists being
    // filled in pairs.
    if (name.equals("AUTHMNGRS"))
      return m_authMngrs.size();
    else if (name.equals("POSTPROCS"))
      return m_postProcs.size();
    else if (name.equals("PROP") || name.equals("PROPVALUE"))
      return m_props.size();
    else 
      return 0;
  }


  /**
   * Returns an element for a field. Property names and values take on names PROP and PROPVALUE.
   * @param name Name of field
   * @param n Index of the element.
   * @return the value of the element.
   */
  public String getField(String name, int n) {
    // Auth manager and post processor lookups have no bounds check, and a bad index throws.
    if (name.equals("AUTHMNGRS"))
      return (String)m_authMngrs.elementAt(n);
    else if (name.equals("POSTPROCS"))
      return (String)m_postProcs.elementAt(n);
    else if (name.equals("PROP")) {
      // Only the upper bound is checked; a negative index still throws.
      if (n >= m_props.size()) {
        // The error is returned as text, so callers cannot tell it from a real value.
        return "Index out of bounds";
      }
      return (String)m_props.elementAt(n);
    } else if (name.equals("PROPVALUE")) {
      if (n >= m_propVals.size()) {
        return "Index out of bounds";
      }
      return (String)m_propVals.elementAt(n);
    } else
      return "";
  }
}
