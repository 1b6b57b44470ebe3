/*
 * Holds one filter definition in public string fields and sends create, update and delete requests
 * for it. Each request builds a transaction, fills a parameter table from createParm under its own
 * request code and hands it to xmit. create and update first reject an empty id or description.
 * xmitResponse records the server's error details on a nonzero result code and returns that code;
 * m_usage and m_parms are never sent from here.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmFilter extends altApiBase
{
   /**
    * Every request sets this to 1, so xmitResponse does not tell create, update and delete apart.
    */
   private int           m_op;
   private altWebMsg     m_wMsg = null;

   public String         m_filterId="";
   public String         m_descr="";
   public String         m_type="";
   public String         m_moduleName="";
   public String         m_typesSupported="";
   public String         m_adminSClass="";
   /**
    * Usage and parms stay empty unless the object was filled from an archive-specific filter
    * listing in altAdmFilterColl.
    */
   public String         m_usage="";
   public String         m_parms="";
   
   public altAdmFilter(altConnectBase acSource, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_wMsg = wMsg;
   }

   /**
    * Returns 3 with the last error set when the id or description is null or blank, otherwise
    * xmit's result; type, module, supported types and admin class are sent as given, without
    * checks.
    */
   public int create(String sessionId)
   {
      if (m_filterId==null || m_filterId.trim().length()==0)
      {
         setLastError(webMsg("alt.filteredit","Invalid Filter Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("alt.filteredit","Invalid Description"));
         return 3;
      }
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1181);
      ph.setValue("filterid",m_filterId);
      ph.setValue("descr",m_descr);
      ph.setValue("type",m_type);
      ph.setValue("module",m_moduleName);
      ph.setValue("types",m_typesSupported);
      ph.setValue("adminsclass",m_adminSClass);
      return xmit(at);
   }

   /**
    * Same checks and parameters as create, sent under a different request code.
    */
   public int update(String sessionId)
   {
      if (m_filterId==null || m_filterId.trim().length()==0)
      {
         setLastError(webMsg("alt.filteredit","Invalid Filter Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("alt.filteredit","Invalid Description"));
         return 3;
      }
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1182);
      ph.setValue("filterid",m_filterId);
      ph.setValue("descr",m_descr);
      ph.setValue("type",m_type);
      ph.setValue("module",m_moduleName);
      ph.setValue("types",m_typesSupported);
      ph.setValue("adminsclass",m_adminSClass);
      return xmit(at);
   }

   /**
    * Sends only the filter id, unchecked.
    */
   public int delete(String sessionId)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1183);
      ph.setValue("filterid",m_filterId);
      return xmit(at);
   }

   /**
    * On success the single branch is empty, so nothing in the object changes.
    */
   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1)            // create, update, delete
         {}
      return at.m_rCode;
   }

   /**
    * Maps upper-case keys to fields; an unknown key gives an empty string and a null key throws.
    */
   public String getField(String ndx)
   {
      String result="";
      if (ndx.equals("FILTERID"))
         result=m_filterId;
      else if (ndx.equals("DESCR"))
         result=m_descr;
      else if (ndx.equals("TYPE"))
         result=m_type;
      else if (ndx.equals("MODULE"))
         result=m_moduleName;
      else if (ndx.equals("TYPES"))
         result=m_typesSupported;
      else if (ndx.equals("ADMINSCLASS"))
         result=m_adminSClass;
      else if (ndx.equals("USAGE"))
         result=m_usage;
      else if (ndx.equals("PARMS"))
         result=m_parms;
      return result;
   }
   
   /**
    * Returns the text from m_wMsg for the section, or the default text when no message source was
    * given.
    */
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
