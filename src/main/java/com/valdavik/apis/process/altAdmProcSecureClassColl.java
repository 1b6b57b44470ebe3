package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

// ---------------------------------------------------------------
/*
 * alerowf admin api for a process secure class collection
 * 
 */

public class altAdmProcSecureClassColl extends altApiBase {
 private int m_op;

 private altWebMsg m_wMsg = null;
 public Vector m_sclass = new Vector();

 public altAdmProcSecureClassColl(altConnectBase conn, boolean saveOrg,
   altWebMsg wMsg) {
  setConnect(conn);
  // When set, every reply's original data is kept in m_xmlData, including failed replies.
  m_saveOrg = saveOrg;
  m_wMsg = wMsg;
 }

 public int retrieveClasses(String sessionId, String userId) {
  // Start a transaction to get the secure classes of a user
  m_op = 1;

  altTransact t = newTransact(2000, "PROCESS");
  // All retrieves here target the "$ADMIN$" id rather than a process id; the sessionId arguments
  // are not sent.
  altParmHashtable hP = createParm(t, "$ADMIN$", 2004);
  hP.setValue("id", userId);
  hP.setValue("authcmd", "sclasses");

  return xmit(t);
 }

 public int retrieveClasses(String sessionId, String userId, String privilege,
   String include) {
  // Start a transaction to get the secure classes of a user associated
  // with a privilege
  m_op = 1;

  altTransact t = newTransact(2000, "PROCESS");
  altParmHashtable hP = createParm(t, "$ADMIN$", 2004);
  hP.setValue("id", userId);
  hP.setValue("authcmd", "sclassesforpriv");
  hP.setValue("priv", privilege);
  hP.setValue("include", include);

  return xmit(t);
 }

 public int retrieveClassesFromEngine(String sessionId) {
  // Start a transaction to get the secure classes from the engine
  m_op = 1;

  altTransact t = newTransact(2000, "PROCESS");
  createParm(t, "$ADMIN$", 2005);

  return xmit(t);
 }

 public int retrieveClassesFromEngine(String sessionId, String privilege,
   String include) {
  // Start a transaction to get the secure classes from the engine
  // associated with a privilege
  m_op = 1;

  altTransact t = newTransact(2000, "PROCESS");
  altParmHashtable hP = createParm(t, "$ADMIN$",
    2005);
  hP.setValue("priv", privilege);
  hP.setValue("include", include);

  return xmit(t);
 }

 // Receive and process xml response

 @Override
 public int xmitResponse(altTransact t) {
  if (t.m_rCode != 0) {
   setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
  } else if (m_op == 1) // Retrieves
  {
   // Each reply row becomes a secure class read from columns 2 to 5; rows need at least six
   // columns or get fails.
   altParmResult parts = (altParmResult) t.m_data;
   for (int i = 0; i < parts.count(); i++) {
    altParmVector part = parts.get(i);
    altAdmProcSecureClass sClass = new altAdmProcSecureClass(getConnect(),
      m_wMsg);
    // - secureClassId (2) - Descr (3)
    // - SecureType (4)
    // - AdminSClass (5)
    sClass.m_secureClassId = part.get(2);
    sClass.m_descr = part.get(3);
    sClass.m_secureType = part.get(4);
    sClass.m_adminSClass = part.get(5);

    // Classes are appended, never cleared, so repeated retrieves on one object accumulate
    // duplicates.
    m_sclass.addElement(sClass);
   }
  }
  if (m_saveOrg)
   m_xmlData = t.m_orgData;

  return t.m_rCode;

 }

 /**
  * Returns the first class with a matching id, or null if none matches.
  */
 public altAdmProcSecureClass findClass(String secureClassId) {
  altAdmProcSecureClass sClass = null;
  for (int i = 0; i < m_sclass.size(); i++) {
   altAdmProcSecureClass s = (altAdmProcSecureClass) m_sclass.elementAt(i);
   if (s.m_secureClassId.equals(secureClassId)) {
    sClass = s;
    break;
   }
  }
  return sClass;
 }

 @Override
 public int getCollCount() {
  return m_sclass.size();
 }

 @Override
 public altApiBase getCollObject(int id) {
  if (id >= 0 && id < m_sclass.size()) {
   return (altApiBase) m_sclass.elementAt(id);
  }
  return null;
 }
}
