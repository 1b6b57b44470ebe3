/*
 * Manages user aliases on the server and lets the connection impersonate another user. addAlias
 * and removeAlias send requests under the $USER$ parm block and change no local state. setAlias
 * asks for impersonation, xmitResponse stores the returned auth code in m_authCode, and setAlias
 * then installs that code on the connection. clearAlias only empties the connection's auth code.
 * altWMAliasColl fills the public descriptive fields when it builds its list.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altWMAlias extends altApiBase 
{

   private int m_op;
   
   /**
    * Holds the code from the last successful impersonation reply; setAlias copies it into the
    * connection.
    */
   private String m_authCode = "";

   public String m_user = "";
   public String m_alias = "";
   public String m_created = "";
   public String m_expiration = "";
   public String m_purpose = "";
   
   public long   m_timeCreated = 0;
   public long   m_timeExpiration = 0;

   public altWMAlias(altConnectBase connect)
   {
      setConnect(connect);
   }
   
   /**
     * add alias for current user
     */
   public int addAlias(String id, int expiration, int purpose) 
   {
      m_op = 1;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$USER$", 2082);
      parm.setValue("alias", id);
      // Expiration and purpose are sent as decimal strings, so 30 becomes "30"; no range is
      // checked here.
      parm.setValue("expire", Integer.toString(expiration));
      parm.setValue("purpose", Integer.toString(purpose));
      return xmit(trans);
   }

   /**
     * add alias for another user
     */
   public int addAlias(String id, String user, int expiration, int purpose) 
   {
      m_op = 1;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$USER$", 2082);
      parm.setValue("alias", id);
      // Same as the other overload, with an extra "from" value naming the user the alias is added
      // for.
      parm.setValue("from", user);
      parm.setValue("expire", Integer.toString(expiration));
      parm.setValue("purpose", Integer.toString(purpose));
      return xmit(trans);
   }

   /**
     * remove alias for current user
     */
   public int removeAlias(String id) 
   {
      m_op = 1;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$USER$", 2083);
      parm.setValue("alias", id);
      return xmit(trans);
   }

   /**
     * set the current user to impersonate another user
     */
   public int setAlias(String user) 
   {
      m_op = 2;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$USER$", 2084);
      parm.setValue("impersonate", user);
            
      //  get the data back
      int irc = xmit(trans);
      
      //  success?
      if (irc == 0)
         getConnect().setAuthCode(m_authCode);
         
      return irc;
   }

   /**
     * clear the current user - stop impersonation
     */
   public int clearAlias()
   {
      // Makes no server call and always returns 0.
      getConnect().setAuthCode("");
      
      return 0;
   }

   //  
   //  Housekeeping
   //  
   
   //  xmitResponse
   public int xmitResponse(altTransact trans)
   {  
      //  trouble?
      if (trans.m_rCode != 0)
      {
         setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
      }
      
      //  handle data
      else
      {
         if (m_op == 1)
         {
         }
         
         else if (m_op == 2)
         {
            // Only the impersonation request (m_op 2) reads data from the reply.
            altParmHashtable parm = (altParmHashtable)trans.m_parm;
            m_authCode = parm.getValue("authcode");
         }
      }
      
      // This runs whether or not the request failed.
      if (m_saveOrg)
         m_xmlData = trans.m_orgData;
   
      return trans.m_rCode; 
   }  // xmitResponse

   //  get a field by name   
   public String getField(String tag)
   {
      if (tag.equals("USER")) return m_user;
      if (tag.equals("ALIAS")) return m_alias;
      if (tag.equals("CREATED")) return m_created;
      if (tag.equals("EXPIRATION")) return m_expiration;
      if (tag.equals("PURPOSE")) return m_purpose;
      return "";
   }

}
