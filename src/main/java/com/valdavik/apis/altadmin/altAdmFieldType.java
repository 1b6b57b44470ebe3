/*
 * Holds one field type definition in public string fields and sends create, update, delete and
 * list-value add/remove requests for it over the connection given to the constructor. Each request
 * gets a transaction from newTransact and a parameter table from createParm with that request's
 * own code. It fills the table from the fields, records the request in m_op and returns xmit's
 * result. xmitResponse copies the server's error details into the last error when the result code
 * is nonzero and returns that code, and getField reads the fields by upper-case key names.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmFieldType extends altApiBase
{
   /**
    * Records the last request sent (1 create, 2 update, 3 delete, 4 add list value, 5 remove list
    * value) so xmitResponse can branch on it.
    */
   private int           m_op;
   /**
    * Optional message source for validation errors; when it is null, webMsg returns the built-in
    * English text unchanged.
    */
   private altWebMsg     m_wMsg = null;

   /**
    * Every field is a string, the numeric entry length included, and each starts empty rather than
    * null.
    */
   public String         m_fieldTypeId="";
   public String         m_descr="";
   public String         m_sqlType="";
   /**
    * Kept as text; create and update parse it and reject anything outside 0 to 32767.
    */
   public String         m_entryLength="";
   public String         m_entryMask="";
   public String         m_canSearch="";
   public String         m_required="";
   public String         m_listType="";
   public String         m_hasDepth="";
   public String         m_indexValidationModule="";
   public String         m_searchValidationModule="";
   public String         m_adminSClass="";

   public altAdmFieldType(altConnectBase acSource, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_wMsg = wMsg;
   }

   /**
    * Checks the id, description and entry length before anything is sent; a failed check sets the
    * last error and returns 3 without building a transaction, otherwise the result of xmit is
    * returned.
    */
   public int create(String sessionId)
   {
      int count=0;
      // A null, empty or all-blank id is rejected; because of trim, "  " fails too.
      if (m_fieldTypeId==null || m_fieldTypeId.trim().length()==0)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Type Class Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Description"));
         return 3;
      }
      // parseInt throws for null, empty or non-numeric text such as "12a", and each of those is
      // reported as an invalid length.
      try
      {
         count = Integer.parseInt(m_entryLength);
      }
      catch(Exception e)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Length"));
         return 3;
      }
      // For example "80" parses to 80 and passes, while "-1" and "40000" parse but fall outside
      // the range and are rejected.
      if (count < 0 || count > 32767)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Length"));
         return 3;
      }
      m_op=1;
      // Every request in this class uses the same newTransact arguments; only the createParm code
      // and the parameters differ.
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1121);
      ph.setValue("fieldid",m_fieldTypeId);
      ph.setValue("descr",m_descr);
      ph.setValue("sqltype",m_sqlType);
      ph.setValue("entrylength",m_entryLength);
      ph.setValue("entrymask",m_entryMask);
      ph.setValue("cansearch",m_canSearch);
      ph.setValue("required",m_required);
      ph.setValue("listype",m_listType);
      ph.setValue("hasdepth",m_hasDepth);
      ph.setValue("ivalid",m_indexValidationModule);
      ph.setValue("svalid",m_searchValidationModule);
      ph.setValue("adminsclass",m_adminSClass);
      return xmit(at);
   }

   /**
    * Same checks, parameters and return codes as create; only the request code passed to
    * createParm and the m_op value differ.
    */
   public int update(String sessionId)
   {
      int count=0;
      if (m_fieldTypeId==null || m_fieldTypeId.trim().length()==0)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Type Class Id"));
         return 3;
      }
      if (m_descr==null || m_descr.trim().length()==0)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Description"));
         return 3;
      }
      try
      {
         count = Integer.parseInt(m_entryLength);
      }
      catch(Exception e)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Length"));
         return 3;
      }
      if (count < 0 || count > 32767)
      {
         setLastError(webMsg("alt.fieldedit","Invalid Field Length"));
         return 3;
      }
      m_op=2;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1123);
      ph.setValue("fieldid",m_fieldTypeId);
      ph.setValue("descr",m_descr);
      ph.setValue("sqltype",m_sqlType);
      ph.setValue("entrylength",m_entryLength);
      ph.setValue("entrymask",m_entryMask);
      ph.setValue("cansearch",m_canSearch);
      ph.setValue("required",m_required);
      ph.setValue("listype",m_listType);
      ph.setValue("hasdepth",m_hasDepth);
      ph.setValue("ivalid",m_indexValidationModule);
      ph.setValue("svalid",m_searchValidationModule);
      ph.setValue("adminsclass",m_adminSClass);
      return xmit(at);
   }

   /**
    * Sends only the id, with no local check, so an empty id goes out as is.
    */
   public int delete(String sessionId)
   {
      m_op=3;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1122);
      ph.setValue("fieldid",m_fieldTypeId);
      return xmit(at);
   }

   /**
    * Sends the id from m_fieldTypeId together with one list value; neither is checked locally, so
    * m_fieldTypeId must be set first.
    */
   public int addFieldList(String sessionId, String listValue)
   {
      m_op=4;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1125);
      ph.setValue("fieldid",m_fieldTypeId);
      ph.setValue("val",listValue);
      return xmit(at);
   }

   /**
    * Counterpart of addFieldList with its own request code and m_op value 5.
    */
   public int deleteFieldList(String sessionId, String listValue)
   {
      m_op=5;
      altTransact at=newTransact(200,"DATA");
      altParmHashtable ph=createParm(at,sessionId,1126);
      ph.setValue("fieldid",m_fieldTypeId);
      ph.setValue("val",listValue);
      return xmit(at);
   }

   /**
    * On a nonzero result code the server's message and both reasons become the last error; on
    * success every branch is empty, so the fields keep the values that were sent.
    */
   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1)            // create
         {}
         else if (m_op==2)       // update
         {}
         else if (m_op==3)       // delete
         {}
         else if (m_op==4)       // add list
         {}
         else if (m_op==5)       // remove list
         {}
      return at.m_rCode;
   }

   /**
    * Returns the field named by an upper-case key, for example "IMODULE" gives
    * m_indexValidationModule; an unknown key gives an empty string, and a null key throws because
    * equals is called on it.
    */
   public String getField(String ndx)
   {
      String result="";
      if (ndx.equals("FIELDTYPEID"))
         result=m_fieldTypeId;
      else if (ndx.equals("DESCR"))
         result=m_descr;
      else if (ndx.equals("SQLTYPE"))
         result=m_sqlType;
      else if (ndx.equals("ENTRYLENGTH"))
         return m_entryLength;
      else if (ndx.equals("ENTRYMASK"))
         result=m_entryMask;
      else if (ndx.equals("CANSEARCH"))
         result=m_canSearch;
      else if (ndx.equals("REQUIRED"))
         result=m_required;
      else if (ndx.equals("LISTTYPE"))
         result=m_listType;
      else if (ndx.equals("HASDEPTH"))
         result=m_hasDepth;
      else if (ndx.equals("IMODULE"))
         result=m_indexValidationModule;
      else if (ndx.equals("SMODULE"))
         result=m_searchValidationModule;
      else if (ndx.equals("ADMINSCLASS"))
         result=m_adminSClass;
      return result;
   }
   
   /**
    * Fetches the message for the section from m_wMsg, passing the default text along; with no
    * message source the default is returned as is.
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
