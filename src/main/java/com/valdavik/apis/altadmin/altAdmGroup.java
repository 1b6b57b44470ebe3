/*
 * Holds one group, keyed by m_roleId, and sends add, update and delete commands for it. All three
 * use the same request code and pick the action through an "authcmd" parameter, with the
 * authManager argument passed as "id" on each call. create and update reject an empty group id or
 * description locally. xmitResponse records server errors and returns the result code.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmGroup extends altApiBase
{
   /**
    * 1 for create or update, 2 for delete; set before validation, so a rejected call still changes
    * it.
    */
   private int           m_op;
   private altWebMsg     m_wMsg = null;

   public String         m_roleId="";
   public String         m_descr="";
   public String         m_adminSClass="";
   /**
    * Filled from server rows and sent as "authmngrid"; it is a separate value from the authManager
    * argument.
    */
   public String         m_authmngrId="";
   
   public altAdmGroup(altConnectBase acSource, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_wMsg = wMsg;
   }

   /**
    * Returns 3 with the last error set if the group id or description is null or blank, otherwise
    * xmit's result.
    */
   public int create(String sessionId, String authManager)
   {
      m_op=1;
      if (m_roleId==null || m_roleId.trim().length()==0)
      {
         setLastError(webMsg("altauth.groupedit","Invalid Group Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("altauth.groupedit","Invalid Description"));
         return 3;
      }
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      // "id" carries the authManager argument, not the group; the group id goes under "groupid".
      ph.setValue("id",authManager);
      ph.setValue("authcmd","addgroup");
      ph.setValue("groupid",m_roleId);
      ph.setValue("descr",m_descr);
      ph.setValue("sclass",m_adminSClass);
      ph.setValue("authmngrid",m_authmngrId);
      return xmit(at);
   }

   /**
    * Identical to create except for the "updgroup" command.
    */
   public int update(String sessionId, String authManager)
   {
      m_op=1;
      if (m_roleId==null || m_roleId.trim().length()==0)
      {
         setLastError(webMsg("altauth.groupedit","Invalid Group Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("altauth.groupedit","Invalid Description"));
         return 3;
      }
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      ph.setValue("id",authManager);
      ph.setValue("authcmd","updgroup");
      ph.setValue("groupid",m_roleId);
      ph.setValue("descr",m_descr);
      ph.setValue("sclass",m_adminSClass);
      ph.setValue("authmngrid",m_authmngrId);
      return xmit(at);
   }

   /**
    * Sends only the group id and manager, and checks neither.
    */
   public int delete(String sessionId, String authManager)
   {
      m_op=2;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      ph.setValue("id",authManager);
      ph.setValue("authcmd","delgroup");
      ph.setValue("groupid",m_roleId);
      return xmit(at);
   }

   /**
    * Both branches are empty, so success leaves the object unchanged.
    */
   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1)       // create, update
         {}
         else if (m_op==2)  // delete
         {}
      return at.m_rCode;
   }

   /**
    * An unknown key gives an empty string; note that ROLEID, not a group key, returns m_roleId.
    */
   public String getField(String ndx)
   {
      String result="";
      if (ndx.equals("ROLEID"))
         result=m_roleId;
      else if (ndx.equals("DESCR"))
         result=m_descr;
      else if (ndx.equals("ADMINSCLASS"))
         result=m_adminSClass;
      else if (ndx.equals("AUTHMNGRID"))
         result=m_authmngrId;
      return result;
   }
   
   private String webMsg(String section, String defaultMsg)
   {
      String msg;
      if (m_wMsg!=null)
         msg=m_wMsg.getMsg(section,defaultMsg);
      else
         msg=defaultMsg;
      return msg;
   }
}
