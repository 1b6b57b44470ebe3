/*
 * Holds the identifier, description, secure type and admin secure class of one process secure
 * class, and exposes them to generic callers by upper-case field name through getField; a failed
 * transaction reply only records its error.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

// ---------------------------------------------------------------
/*
 * alerowf admin api for a process secure class
 * 
 */

public class altAdmProcSecureClass extends altApiBase {
 private int m_op;
 private altWebMsg m_wMsg = null;

 public String m_secureClassId = "";
 public String m_descr = "";
 public String m_secureType = "";
 public String m_adminSClass = "";

 public altAdmProcSecureClass(altConnectBase conn, altWebMsg wMsg) {
  setConnect(conn);
  m_wMsg = wMsg;
 }

 // Receive and process xml response

 @Override
 public int xmitResponse(altTransact t) {
  if (t.m_rCode != 0) {
   setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
  } else if (m_op == 1) // Get info
  {
  }
  return t.m_rCode;

 }

 @Override
 public String getField(String name) {
  // Names must match exactly, upper case included, so "descr" or any unknown name falls through to
  // the empty string rather than failing.
  if (name.equals("SECURECLASSID"))
   return m_secureClassId;
  if (name.equals("DESCR"))
   return m_descr;
  if (name.equals("SECURETYPE"))
   return m_secureType;
  if (name.equals("ADMINSCLASS"))
   return m_adminSClass;

  return "";
 }

 /**
  * Returns dflt unchanged when no message source was given at construction; otherwise the lookup
  * also receives dflt.
  */
 private String webMsg(String msg, String dflt) {
  String out = dflt;
  if (m_wMsg != null)
   out = m_wMsg.getMsg(msg, dflt);
  return out;
 }
}
