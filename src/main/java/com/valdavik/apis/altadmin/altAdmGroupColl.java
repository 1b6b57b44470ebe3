/*
 * Loads groups from the server into m_groups as altAdmGroup objects through three queries: all
 * groups of a manager, the "groupmembers" query for a user, or the "sclassgrps" query for a class
 * id. All three share the request code and m_op value 1 and differ only in authcmd and the extra
 * parameter, so xmitResponse parses every reply the same way. findGroup looks up a loaded group by
 * id, and its two-argument form also matches the manager id.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmGroupColl extends altApiBase
{
   private int m_op;
   private altWebMsg m_wMsg = null;

   /**
    * Never cleared, so calling several retrieve methods on one collection merges their results,
    * possibly with duplicates.
    */
   public Vector m_groups=new Vector();

   public altAdmGroupColl(altConnectBase acSource, 
                               boolean saveORG, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_saveOrg = saveORG;
      m_wMsg = wMsg;
   }

   public int retrieveGroups(String sessionId, String authManager)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      ph.setValue("id",authManager);
      ph.setValue("authcmd","groups");
      return xmit(at);
   }

   /**
    * Sends the "groupmembers" command with userId under "user"; the reply is parsed like the plain
    * listing.
    */
   public int retrieveGroups(String sessionId, String authManager, 
      String userId)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      ph.setValue("id",authManager);
      ph.setValue("authcmd","groupmembers");
      ph.setValue("user",userId);
      return xmit(at);
   }

   /**
    * Sends the "sclassgrps" command with sClassId under "classid".
    */
   public int retrieveSClassGroups(String sessionId, String authManager, 
                                 String sClassId)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1000);
      ph.setValue("id",authManager);
      ph.setValue("authcmd","sclassgrps");
      ph.setValue("classid",sClassId);
      return xmit(at);
   }

   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1)
         {
            // Columns 2 to 5 hold the id, description, admin class and manager id.
            altParmResult dr = (altParmResult)at.m_data;
            if (dr!=null) 
            {
               altParmVector dv;
               for (int i=0;i<dr.count();i++)
               {
                  dv=dr.get(i);
                  altAdmGroup group=new altAdmGroup(getConnect(), m_wMsg);
                  group.m_roleId=dv.get(2);
                  group.m_descr=dv.get(3);
                  group.m_adminSClass=dv.get(4);
                  // A null manager id becomes an empty string so the two-argument findGroup can
                  // call equals on it without a null check.
                  group.m_authmngrId=((dv.get(5)==null) ? "":dv.get(5));
                  m_groups.addElement(group);
               }
            }
         }
      // Runs for failed requests too.
      if (m_saveOrg==true)
         m_xmlData=at.m_orgData;
      return at.m_rCode;
   }

   /**
    * Matches on group id alone and returns the first hit in load order, whatever its manager id.
    */
   public altAdmGroup findGroup(String groupId)
   {
      altAdmGroup g=null;
      int i;

      for (i=0;i<m_groups.size();i++)
      {
         g=(altAdmGroup)m_groups.elementAt(i);
         if (g.m_roleId.equals(groupId)) 
            break;
         g=null;
      }
      return g;
   }

   /**
    *  multiple authmngr option
    */
   public altAdmGroup findGroup(String aMgrId, String groupId)
   {
      // Both the group id and the manager id must match; an empty aMgrId finds groups whose
      // manager id was null in the reply.
      altAdmGroup g=null;
      int i;

      for (i=0;i<m_groups.size();i++)
      {
         g=(altAdmGroup)m_groups.elementAt(i);
         if (g.m_roleId.equals(groupId) && g.m_authmngrId.equals(aMgrId)) 
            break;
         g=null;
      }
      return g;
   }

   public int getCollCount() {return m_groups.size();}
   /**
    * Returns null for an index outside the list.
    */
   public altApiBase getCollObject(int ndx)
   {
      altApiBase result=null;

      if (ndx>=0 && ndx<m_groups.size())
         result=(altApiBase)m_groups.elementAt(ndx);
      return result;
   }
}
