/*
 * Builds server requests that create, update, delete, read, open, close, freeze, unfreeze and set
 * or clear obsolete on a physical file part, then applies each successful reply to this object's
 * fields. Each request method stores an operation code in m_op, builds a transaction with
 * newTransact and a parameter table with createParm, adds the element id or the full field set,
 * and, unless a check fails first, passes it to xmit. xmitResponse branches on m_op to copy reply
 * values into fields or flip local flags, so m_op must still name the last request sent when its
 * reply is handled. The extra attribute table m_attr is edited locally by the three attr methods,
 * travels as transaction data on create and update, and is replaced by the server's table on a
 * read.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.util.Date;

/**
 * This class implements the api for PhysicalFilePart object.
 */
public class altUsrPhysicalFilePart extends altUsrRecordContainer
{

   /**
    * Code of the request last started, 1 through 11 in the order create, update, delete, get, name
    * path, open, close, freeze, unfreeze, obsolete on, obsolete off; xmitResponse reads it to
    * decide how to apply the reply.
    */
   private int m_op;

   /**
    * Binds the connection and fixes the element class to PHYSICALFILEPART.
    */
   public altUsrPhysicalFilePart(altConnectBase con)
   {
      setConnect(con);
      m_eClassId = "PHYSICALFILEPART";
   }

   //create a new PhysicalFilePart
   public int createPhysicalFilePart(String parms) throws altUsrRecordException
   {
      m_op = 1;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2337);

      // The name limit is checked after the transaction is built but before anything is sent: a
      // 17-character name prints a message and returns -1 without calling xmit, so the caller gets
      // -1 instead of a server code.
      if (m_filePartName.length() > 16)
      {
         System.out.println("The filepart name should not be longer than 16 characters");
         return -1;
      }
      hash.setValue("fileid", m_fileId);
      hash.setValue("filepartname", m_filePartName);
      hash.setValue("filepartdesc", m_filePartDesc);
      // A non-empty user security class wins; a null or empty one falls back to m_defaultSClass,
      // so the SCLA key is set in both cases.
      if (m_userSClass != null && m_userSClass.length() > 0)
      {
         hash.setValue("SCLA", m_userSClass);
      }
      else
      {
         hash.setValue("SCLA", m_defaultSClass);
      }
      // Booleans and ints go out as their string forms, for example true becomes "true" and a
      // cutoff period of 12 becomes "12"; a read parses them back the same way in xmitResponse.
      hash.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
      hash.setValue("dispositioninstruction", m_dispositionInstruction);
      hash.setValue("dispositionauthorityid", m_dispositionAuthority);
      hash.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
      hash.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
      hash.setValue("closeevent", Boolean.toString(m_closeEvent));
      hash.setValue("lifecycle", m_lifecycle);
      hash.setValue("recordlifecycle", m_recordlifecycle);
      hash.setValue("recordstorage", m_recordstorage);
      hash.setValue("vitalrecordindicator", Boolean
            .toString(m_vitalRecordIndicator));
      hash.setValue("vitalrecordreviewperiod", Integer
            .toString(m_vitalRecordReviewPeriod));
      hash.setValue("permanentrecordindicator", Boolean
            .toString(m_permanentRecordIndicator));
      hash.setValue("suspend", Boolean.toString(m_suspend));
      hash.setValue("suspendreason", m_suspendReason);
      hash.setValue("obsoleted", Boolean.toString(m_obsoleted));
      hash.setValue("location", m_location);
      hash.setValue("barcode", m_barcode);
      hash.setValue("namepath", m_namePath);
      // A date is sent as a GMT string and a null date as an empty string; the read path maps an
      // empty string back to null, so an unset date stays unset across a round trip.
      if (m_createdDate != null)
      {
         hash.setValue("createddate", m_createdDate.toGMTString());
      }
      else
      {
         hash.setValue("createddate", "");
      }
      hash.setValue("createdby", m_createdBy);
      if (m_lastEdited != null)
      {
         hash.setValue("lastedited", m_lastEdited.toGMTString());
      }
      else
      {
         hash.setValue("lastedited", "");
      }
      hash.setValue("status", m_status);
      hash.setValue("openstatus", m_openStatus);
      if (m_openDate != null)
      {
         hash.setValue("opendate", m_openDate.toGMTString());
      }
      else
      {
         hash.setValue("opendate", "");
      }

      if (m_closeDate != null)
      {
         hash.setValue("closedate", m_closeDate.toGMTString());
      }
      else
      {
         hash.setValue("closedate", "");
      }

      // The extra attributes collected through addPhysicalFilePartAttr ride along as transaction
      // data, so they must be added before this call.
      tran.m_data = m_attr;
      // On a zero return code xmitResponse stores the filepartid and elementid from the reply,
      // which every later request on this object needs.
      int rc = xmit(tran);
      return rc;
   }

   //update a physical file part's information
   public int updatePhysicalFilePart(String parms) throws altUsrRecordException
   {
      m_op = 2;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2339);

      // The update is refused with an exception when no element id is set, as on a fresh object
      // before create or get has filled it in.
      if (m_elementId.length() > 0)
      {
         // Besides the fields create sends, elementid and filepartid are added to identify the
         // record; the SCLA fallback and date encoding are the same as in create.
         hash.setValue("elementid", m_elementId);
         hash.setValue("filepartid", m_filePartId);
         hash.setValue("fileid", m_fileId);
         hash.setValue("filepartname", m_filePartName);
         hash.setValue("filepartdesc", m_filePartDesc);
         if (m_userSClass != null && m_userSClass.length() > 0)
         {
            hash.setValue("SCLA", m_userSClass);
         }
         else
         {
            hash.setValue("SCLA", m_defaultSClass);
         }
         hash.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
         hash.setValue("dispositioninstruction", m_dispositionInstruction);
         hash.setValue("dispositionauthorityid", m_dispositionAuthority);
         hash.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
         hash.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
         hash.setValue("closeevent", Boolean.toString(m_closeEvent));
         hash.setValue("lifecycle", m_lifecycle);
         hash.setValue("recordlifecycle", m_recordlifecycle);
         hash.setValue("recordstorage", m_recordstorage);
         hash.setValue("vitalrecordindicator", Boolean
               .toString(m_vitalRecordIndicator));
         hash.setValue("vitalrecordreviewperiod", Integer
               .toString(m_vitalRecordReviewPeriod));
         hash.setValue("permanentrecordindicator", Boolean
               .toString(m_permanentRecordIndicator));
         hash.setValue("suspend", Boolean.toString(m_suspend));
         hash.setValue("suspendreason", m_suspendReason);
         hash.setValue("obsoleted", Boolean.toString(m_obsoleted));
         hash.setValue("location", m_location);
         hash.setValue("barcode", m_barcode);
         hash.setValue("namepath", m_namePath);
         if (m_createdDate != null)
         {
            hash.setValue("createddate", m_createdDate.toGMTString());
         }
         else
         {
            hash.setValue("createddate", "");
         }
         hash.setValue("createdby", m_createdBy);
         if (m_lastEdited != null)
         {
            hash.setValue("lastedited", m_lastEdited.toGMTString());
         }
         else
         {
            hash.setValue("lastedited", "");
         }
         hash.setValue("status", m_status);
         hash.setValue("openstatus", m_openStatus);
         if (m_openDate != null)
         {
            hash.setValue("opendate", m_openDate.toGMTString());
         }
         else
         {
            hash.setValue("opendate", "");
         }

         if (m_closeDate != null)
         {
            hash.setValue("closedate", m_closeDate.toGMTString());
         }
         else
         {
            hash.setValue("closedate", "");
         }
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      // As in create, m_attr goes out as the data, so attribute edits made through the attr
      // methods are applied with this update.
      tran.m_data = m_attr;
      int rc = xmit(tran);
      return rc;
   }

   //Delete a physical file part
   public int deletePhysicalFilePart(String parms)
         throws altUsrRecordException
   {
      m_op = 3;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2338);

      // Only elementid is sent, and the reply changes nothing locally, so the fields still hold
      // the deleted record's values afterwards.
      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   //Get the information of the object
   public int getPhysicalFilePart(String parms) throws altUsrRecordException
   {
      // A successful read overwrites nearly every field in xmitResponse, so local edits not yet
      // sent by update are lost.
      m_op = 4;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2344);

      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   //Get the full path of the object.
   public int getFilePartNamePath(String parms, String dummy)
         throws altUsrRecordException
   {
      m_op = 5;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2376);

      // Only the element id is sent; on success the path from the reply replaces m_namePath and
      // nothing else changes.
      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   //open physical file part
   public int openPhysicalFilePart(String parms) throws altUsrRecordException
   {
      m_op = 6;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2341);

      // Open and close send only the element id; on success xmitResponse sets m_status to the open
      // or close constant locally instead of rereading it from the server.
      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   public int closePhysicalFilePart(String parms) throws altUsrRecordException
   {
      m_op = 7;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2340);

      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   //freeze physical file part, sending the current suspend reason along
   public int frozenPhysicalFilePart(String parms)
         throws altUsrRecordException
   {
      m_op = 8;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2342);

      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
         // The current m_suspendReason is sent with the freeze, so it must be set before this
         // call; on success m_suspend becomes true locally.
         hash.setValue("suspendreason", m_suspendReason);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   //unfreeze physical file part
   public int unfrozenPhysicalFilePart(String parms)
         throws altUsrRecordException
   {
      m_op = 9;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2343);

      // On success m_suspend becomes false locally; the suspend reason is neither sent nor
      // cleared.
      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   public int obsoleteOnPhysicalFilePart(String parms)
         throws altUsrRecordException
   {
      m_op = 10;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2408);

      // On success m_obsoleted becomes true locally; the matching off request below sets it back
      // to false.
      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   public int obsoleteOffPhysicalFilePart(String parms)
         throws altUsrRecordException
   {
      m_op = 11;

      altTransact tran = newTransact(200, "DATA");
      altParmHashtable hash = createParm(tran, parms, 2409);

      if (m_elementId.length() > 0)
      {
         hash.setValue("elementid", m_elementId);
      }
      else
      {
         throw new altUsrRecordException("no specified file id or element id.");
      }
      int rc = xmit(tran);
      return rc;
   }

   public void addPhysicalFilePartAttr(String key, String value)
   {
      // The attribute stays local until the next create or update sends m_attr.
      m_attr.setValue(key, value);
      return;
   }

   public void updatePhysicalFilePartAttrValue(String key, String value)
   {
      // Goes through the raw table to drop the old entry before setting the new value; like add,
      // the change stays local until the next create or update.
      m_attr.m_table.remove(key);
      m_attr.setValue(key, value);
   }

   public void deletePhysicalFilePartAttr(String key)
   {
      // Removal is local only: the key is simply absent from the data sent on the next create or
      // update, and a later get replaces m_attr with the server's table.
      m_attr.m_table.remove(key);
   }

   //This function handles responses of the server. All the apis comes to this place
   //after the transaction execution.
   @Override
   public int xmitResponse(altTransact tran)
   {
      // A non-zero return code leaves every field as it was and records the message and both
      // reasons through setLastError; that same code is still returned.
      if (tran.m_rCode != 0)
      {
         //tran failed
         setLastError(tran.m_errMsg, tran.m_reason1, tran.m_reason2);
      }
      else
      {
         // Only a successful reply reaches these branches, and m_op alone decides what the reply
         // means.
         if (m_op == 1)
         {
            altParmHashtable hash = (altParmHashtable) tran.m_parm;
            // Without a parameter table in the reply the ids keep their old values.
            if (hash != null)
            {
               m_filePartId = hash.getValue("filepartid");
               m_elementId = hash.getValue("elementid");
            }
         }
         else if (m_op == 2 || m_op == 3)
         {
            //nothing to refresh locally
         }
         else if (m_op == 4)
         {
            altParmHashtable hash = (altParmHashtable) tran.m_parm;
            if (hash != null)
            {
               m_elementId = hash.getValue("elementid");
               m_filePartTypeId = hash.getValue("fileparttypeid");
               m_fileId = hash.getValue("fileid");
               m_filePartId = hash.getValue("filepartid");
               m_filePartName = hash.getValue("filepartname");
               m_filePartDesc = hash.getValue("filepartdesc");
               m_userSClass = hash.getValue("scla");
               // Boolean.parseBoolean yields false for a missing key or any text other than true,
               // case ignored.
               m_NARAIndicator = Boolean
                     .parseBoolean(hash.getValue("naraindicator"));
               m_dispositionInstruction = hash.getValue("dispositioninstruction");
               m_dispositionAuthority = hash.getValue("dispositionauthorityid");
               // Integer.parseInt throws NumberFormatException when cutoffperiod or
               // vitalrecordreviewperiod is missing or not numeric, leaving the refresh half done
               // with the earlier fields already overwritten.
               m_cutoffPeriod = Integer.parseInt(hash.getValue("cutoffperiod"));
               m_obsoleteEvent = Boolean.parseBoolean(hash.getValue("obsoleteevent"));
               m_closeEvent = Boolean.parseBoolean(hash.getValue("closeevent"));
               m_lifecycle = hash.getValue("lifecycle");
               m_recordlifecycle = hash.getValue("recordlifecycle");
               m_recordstorage = hash.getValue("recordstorage");
               m_vitalRecordIndicator = Boolean.parseBoolean(hash
                     .getValue("vitalrecordindicator"));
               m_vitalRecordReviewPeriod = Integer.parseInt(hash
                     .getValue("vitalrecordreviewperiod"));
               m_permanentRecordIndicator = Boolean.parseBoolean(hash
                     .getValue("permanentrecordindicator"));
               m_suspend = Boolean.parseBoolean(hash.getValue("suspend"));
               m_suspendReason = hash.getValue("suspendreason");
               m_obsoleted = Boolean.parseBoolean(hash.getValue("obsoleted"));
               m_location = hash.getValue("location");
               m_barcode = hash.getValue("barcode");
               m_namePath = hash.getValue("namepath");
               // Date strings are parsed with Date.parse, which throws IllegalArgumentException on
               // text it cannot read; an absent or empty value becomes null, matching how create
               // and update send a null date.
               String createdDate = hash.getValue("createddate");
               if (createdDate != null && createdDate.length() > 0)
               {
                  m_createdDate = new Date(Date.parse(createdDate));
               }
               else
               {
                  m_createdDate = null;
               }
               m_createdBy = hash.getValue("createdby");

               String lastEdit = hash.getValue("lastedited");
               if (lastEdit != null && lastEdit.length() > 0)
               {
                  m_lastEdited = new Date(Date.parse(lastEdit));
               }
               else
               {
                  m_lastEdited = null;
               }
               m_status = hash.getValue("status");
               m_openStatus = hash.getValue("openstatus");

               String open = hash.getValue("opendate");
               if (open != null && open.length() > 0)
               {
                  m_openDate = new Date(Date.parse(open));
               }
               else
               {
                  m_openDate = null;
               }

               String close = hash.getValue("closedate");
               if (close != null && close.length() > 0)
               {
                  m_closeDate = new Date(Date.parse(close));
               }
               else
               {
                  m_closeDate = null;
               }

               // The server's attribute table, when present, replaces m_attr whole and drops local
               // attribute edits; if absent, the old table stays.
               altParmHashtable dataHash = (altParmHashtable) tran.m_data;
               if (dataHash != null)
               {
                  m_attr = dataHash;
               }
            }
         }
         else if (m_op == 5)
         {
            altParmHashtable hash = (altParmHashtable) tran.m_parm;
            if (hash != null)
            {
               //full path of the element
               m_namePath = hash.getValue("namepath");
            }
         }
         else if (m_op == 6)
         {
            // Status is set from a constant locally; no further request is made.
            m_status = altCmnd.RM_STATUS_OPEN;
         }
         else if (m_op == 7)
         {
            m_status = altCmnd.RM_STATUS_CLOSE;
         }
         else if (m_op == 8)
         {
            m_suspend = true;
         }
         else if (m_op == 9)
         {
            m_suspend = false;
         }
         else if (m_op == 10)
         {
            m_obsoleted = true;
         }
         else if (m_op == 11)
         {
            m_obsoleted = false;
         }
      }
      // The transaction's code is returned from every path, 0 for success.
      return tran.m_rCode;
   }
}
