/*
 * Sends record requests for one element over the connection inherited from altApiBase and turns
 * the replies into altUsrRecord objects. Each request method builds an altTransact, stores in m_op
 * which kind of request it is, and returns the code from xmit. The xmitResponse override reads
 * m_op to decide whether a reply carries rows to decode into m_records or only a status. The
 * collection methods at the end expose m_records by index or by record id, so they only see data
 * after a successful retrieval.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBundle;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Date;
import java.util.Vector;

public class altUsrRecordColl extends altApiBase
{
  /**
   * Kind of the last request built: 1 retrieve, 2 create or declare, 3 undeclare. xmitResponse
   * decodes rows only for 1, so each request method sets it before calling xmit.
   */
  private int            m_op;
  private altWebMsg      m_wMsg       = null;
  /**
   * Retrieved records in reply order. Records are only appended and never cleared here, so
   * repeated retrievals accumulate.
   */
  public Vector          m_records = new Vector();
  
  /**
   * saveOrgData makes xmitResponse keep the raw reply in m_xmlData; webmsg is handed to every
   * record built from a reply.
   */
  public altUsrRecordColl(altConnectBase acb, boolean saveOrgData, altWebMsg webmsg)
  {
    setConnect(acb);
    m_saveOrg = saveOrgData;
    m_wMsg = webmsg;
  }
  
  /**
   * Asks for the records under the given user file part of element _eid; the rows arrive through
   * xmitResponse into m_records.
   */
  public int retrieveRecordset(String _eid, String _userId)
  {
    m_op = 1;                                   // recall
    altTransact t = newTransact(200, "DATA");
    createParm(t, _eid, 2359).setValue("filepartid",_userId);
    return xmit(t);
  }
  
  /**
   * Sends every record in _vecRecord as one bundle of named values. Each entry must be an
   * altUsrRecord, or the cast throws ClassCastException. An empty vector still sends a request,
   * with an empty bundle.
   */
  public int createRecordset(String _eid, Vector _vecRecord)
  {
    altParmBundle pb = new altParmBundle();
    for(int i=0;i<_vecRecord.size();i++)
    {
     altUsrRecord ur = (altUsrRecord)_vecRecord.get(i);
     altParmHashtable pt = new altParmHashtable();
     pt.setValue("elementid", ur.m_elementId);
     pt.setValue("filepartid", ur.m_filePartId);
     pt.setValue("fileparttype", ur.m_filePartType);
     pt.setValue("subject", ur.m_subject);
     // A null or empty user security class falls back to the class-wide default, so SCLA is always
     // set.
     if(ur.m_userSClass != null && ur.m_userSClass.length() > 0)
       pt.setValue("SCLA", ur.m_userSClass);
     else
       pt.setValue("SCLA", altUsrRecord.m_defaultSClass);
     // Booleans go as "true" or "false" text, which Boolean.parseBoolean reads back on retrieval.
     pt.setValue("naraindicator", Boolean.toString(ur.m_NARAIndicator));
     // A missing date goes as an empty string; the retrieval branch maps empty text back to null,
     // keeping the round trip symmetric.
     if(ur.m_dateFiled != null)
       pt.setValue("datefiled", ur.m_dateFiled.toGMTString());
     else
       pt.setValue("datefiled", "");
     if(ur.m_publicationDate != null)
       pt.setValue("publicationdate", ur.m_publicationDate.toGMTString());
     else
       pt.setValue("publicationdate", "");
     pt.setValue("originator", ur.m_originator);
     pt.setValue("organization", ur.m_organization);
     pt.setValue("mediatype", ur.m_mediaType);
     pt.setValue("format", ur.m_format);
     if(ur.m_dateReceived != null)
       pt.setValue("datereceived", ur.m_dateReceived.toGMTString());
     else
       pt.setValue("datereceived", "");
     pt.setValue("addresses", ur.m_addresses);
     pt.setValue("otheraddresses", ur.m_otherAddresses);
     pt.setValue("superseded", Boolean.toString(ur.m_superseded));
     pt.setValue("supersededby", ur.m_supersededByRecordId);
     pt.setValue("classifiedrecord", Boolean.toString(ur.m_classifiedRecord));
     pt.setValue("vitalrecordindicator", Boolean.toString(ur.m_vitalRecordIndicator));
     // The review period goes as decimal text; for example, 30 becomes "30".
     pt.setValue("vitalrecordreviewperiod", Integer.toString(ur.m_vitalRecordReviewPeriod));
     pt.setValue("permanentrecordindicator", Boolean.toString(ur.m_permanentRecordIndicator));
     pt.setValue("suspend", Boolean.toString(ur.m_suspend));
     pt.setValue("suspendreason", ur.m_suspendReason);
     pt.setValue("obsoleted", Boolean.toString(ur.m_obsoleted));
     pt.setValue("location", ur.m_location);
     pt.setValue("barcode", ur.m_barcode);
     pt.setValue("namepath", ur.m_namePath);
     if(ur.m_createdDate != null)
       pt.setValue("createddate", ur.m_createdDate.toGMTString());
     else
       pt.setValue("createddate", "");
     pt.setValue("createdby", ur.m_createdBy);
     if(ur.m_lastEdited != null)
       pt.setValue("lastedited", ur.m_lastEdited.toGMTString());
     else
       pt.setValue("lastedited", "");
     pb.add(pt);
    }
    
    // With m_op at 2, xmitResponse expects no rows. The bundle rides in m_data rather than on the
    // request parameter.
    m_op = 2;                                   // create
    altTransact t = newTransact(200, "DATA");
      createParm(t, _eid, 2354);
      t.m_data = pb;
    return xmit(t);
  }
  
  /**
   * Builds the same per-record bundle as createRecordset, field for field, but sends it under a
   * different request code. Any change to the field list has to be made in both methods.
   */
  public int declareRecordset(String _eid, Vector _vecRecord)
  {
    altParmBundle pb = new altParmBundle();
    for(int i=0;i<_vecRecord.size();i++)
    {
     altUsrRecord ur = (altUsrRecord)_vecRecord.get(i);
     altParmHashtable pt = new altParmHashtable();
     pt.setValue("elementid", ur.m_elementId);
     pt.setValue("filepartid", ur.m_filePartId);
     pt.setValue("fileparttype", ur.m_filePartType);
     pt.setValue("subject", ur.m_subject);
     if(ur.m_userSClass != null && ur.m_userSClass.length() > 0)
       pt.setValue("SCLA", ur.m_userSClass);
     else
       pt.setValue("SCLA", altUsrRecord.m_defaultSClass);
     pt.setValue("naraindicator", Boolean.toString(ur.m_NARAIndicator));
     if(ur.m_dateFiled != null)
       pt.setValue("datefiled", ur.m_dateFiled.toGMTString());
     else
       pt.setValue("datefiled", "");
     if(ur.m_publicationDate != null)
       pt.setValue("publicationdate", ur.m_publicationDate.toGMTString());
     else
       pt.setValue("publicationdate", "");
     pt.setValue("originator", ur.m_originator);
     pt.setValue("organization", ur.m_organization);
     pt.setValue("mediatype", ur.m_mediaType);
     pt.setValue("format", ur.m_format);
     if(ur.m_dateReceived != null)
       pt.setValue("datereceived", ur.m_dateReceived.toGMTString());
     else
       pt.setValue("datereceived", "");
     pt.setValue("addresses", ur.m_addresses);
     pt.setValue("otheraddresses", ur.m_otherAddresses);
     pt.setValue("superseded", Boolean.toString(ur.m_superseded));
     pt.setValue("supersededby", ur.m_supersededByRecordId);
     pt.setValue("classifiedrecord", Boolean.toString(ur.m_classifiedRecord));
     pt.setValue("vitalrecordindicator", Boolean.toString(ur.m_vitalRecordIndicator));
     pt.setValue("vitalrecordreviewperiod", Integer.toString(ur.m_vitalRecordReviewPeriod));
     pt.setValue("permanentrecordindicator", Boolean.toString(ur.m_permanentRecordIndicator));
     pt.setValue("suspend", Boolean.toString(ur.m_suspend));
     pt.setValue("suspendreason", ur.m_suspendReason);
     pt.setValue("obsoleted", Boolean.toString(ur.m_obsoleted));
     pt.setValue("location", ur.m_location);
     pt.setValue("barcode", ur.m_barcode);
     pt.setValue("namepath", ur.m_namePath);
     if(ur.m_createdDate != null)
       pt.setValue("createddate", ur.m_createdDate.toGMTString());
     else
       pt.setValue("createddate", "");
     pt.setValue("createdby", ur.m_createdBy);
     if(ur.m_lastEdited != null)
       pt.setValue("lastedited", ur.m_lastEdited.toGMTString());
     else
       pt.setValue("lastedited", "");
     pb.add(pt);
    }
    
    // Shares m_op 2 with create, so xmitResponse treats this reply the same way, as status only.
    m_op = 2;                                   // create
    altTransact t = newTransact(200, "DATA");
      createParm(t, _eid, 2367);
      t.m_data = pb;
    return xmit(t);
  }
  
  /**
   * Sends only the element id and file part id for each record, which is enough to identify it.
   */
  public int undeclareRecordset(String _eid, Vector _vecRecord) throws altUsrRecordException
  {
    altParmBundle pb = new altParmBundle();
    for(int i=0;i<_vecRecord.size();i++)
    {
     altUsrRecord ur = (altUsrRecord)_vecRecord.get(i);
     altParmHashtable pt = new altParmHashtable();
     pt.setValue("elementid", ur.m_elementId);
     pt.setValue("filepartid", ur.m_filePartId);
     pb.add(pt);
    }
    
    m_op = 3;                                   // undeclare
    altTransact t = newTransact(200, "DATA");
      createParm(t, _eid, 2357);
      t.m_data = pb;
    return xmit(t);
  }
  
  @Override
  public int xmitResponse(altTransact t)
  {
    // On a nonzero code, the error message and both reasons are saved through setLastError and
    // nothing is decoded.
    if(t.m_rCode != 0)
    {
      setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
    }
    else
    {
      if(m_op == 1)
      {
        // Each result row is a positional vector. The reads below must follow the server's column
        // order exactly, since adding or dropping one read shifts every later field.
        altParmResult pb       = (altParmResult)t.m_data;
        for(int i=0;i<pb.count();i++)
        {
          altParmVector pv = pb.get(i);
          altUsrRecord ur = new altUsrRecord(getConnect(),m_wMsg);
          
          // cnt walks the columns 0 through 28 in order.
          int cnt = 0;
          ur.m_elementId       = pv.get(cnt++);        //0 elementId
          ur.m_filePartId      = pv.get(cnt++);        //1 USER_FILE_PART_ID
          ur.m_subject         = pv.get(cnt++);        //2 SUBJECT
          ur.m_userSClass      = pv.get(cnt++);        //3 SCLA
          ur.m_NARAIndicator   = Boolean.parseBoolean(pv.get(cnt++));        //4 NARAINDICATOR
          String s             = pv.get(cnt++);        //5 DATE_FILED
          // Null or empty date text gives a null date. Otherwise Date.parse reads the GMT text
          // that toGMTString writes and returns milliseconds.
          if(s != null && s.length() > 0)
            ur.m_dateFiled     = new Date(Date.parse(s));
          else
            ur.m_dateFiled     = null;
          s                    = pv.get(cnt++);        //6 PUBLICATION_DATE
          if(s != null && s.length() > 0)
            ur.m_publicationDate= new Date(Date.parse(s));
          else
            ur.m_publicationDate= null;
          ur.m_originator      = pv.get(cnt++);        //7 ORIGINATOR
          ur.m_organization    = pv.get(cnt++);        //8 ORGANIZATION_NAME
          ur.m_mediaType        = pv.get(cnt++);        //9 MEDIA_TYPE
          ur.m_format          = pv.get(cnt++);        //10 FORMAT
          s                    = pv.get(cnt++);        //11 DATE_RECEIVED
          if(s != null && s.length() > 0)
            ur.m_dateReceived  = new Date(Date.parse(s));
          else
            ur.m_dateReceived  = null;
          
          ur.m_addresses       = pv.get(cnt++);        //12 ADDRESSES
          ur.m_otherAddresses  = pv.get(cnt++);        //13 OTHER_ADDRESSES
          ur.m_superseded      = Boolean.parseBoolean(pv.get(cnt++));        //14 SUPERSEDED
          ur.m_supersededByRecordId= pv.get(cnt++);  //15 SUPERSEDED_BY
          ur.m_classifiedRecord= Boolean.parseBoolean(pv.get(cnt++));     //16 CLASSIFIED_RECORD_INDICATOR
          ur.m_vitalRecordIndicator= Boolean.parseBoolean(pv.get(cnt++)); //17 VITAL_RECORD_INDICATOR
          // Unlike the booleans, this column must hold an integer; Integer.parseInt throws
          // NumberFormatException on empty or non-numeric text.
          ur.m_vitalRecordReviewPeriod= Integer.parseInt(pv.get(cnt++));  //18 VITAL_RECORD_REVIEW_PERIOD
          ur.m_permanentRecordIndicator= Boolean.parseBoolean(pv.get(cnt++));         //19 PERMANENT_RECORD_INDICATOR
          
          ur.m_suspend         = Boolean.parseBoolean(pv.get(cnt++));     //20 SUSPEND
          ur.m_suspendReason   = pv.get(cnt++);        //21 SUSPEND_REASON
          ur.m_obsoleted       = Boolean.parseBoolean(pv.get(cnt++));     //22 OBSOLETED
          ur.m_location        = pv.get(cnt++);        //23 LOCATION
          ur.m_barcode         = pv.get(cnt++);        //24 BARCODE
          
          ur.m_namePath        = pv.get(cnt++);        //25 NAME_PATH
          s                    = pv.get(cnt++);        //26 CREATED_DATE
          if(s != null && s.length() > 0)
            ur.m_createdDate   = new Date(Date.parse(s));
          else
            ur.m_createdDate   = null;
          ur.m_createdBy       = pv.get(cnt++);        //27 CREATED_BY
          s                    = pv.get(cnt++);        //28 LAST_EDITED
          if(s != null && s.length() > 0)
            ur.m_lastEdited    = new Date(Date.parse(s));
          else
            ur.m_lastEdited    = null;
          
          // Appended after any records from earlier retrievals.
          m_records.addElement(ur);
        }
      }
      else if(m_op == 2 || m_op == 3)
      {
      }
    }
    // The raw reply is kept on both success and failure when the constructor asked for it.
    if(m_saveOrg)
      m_xmlData  = t.m_orgData;
    
    // The reply code is returned as is; zero is success, as the branch above treats it.
    return t.m_rCode;
  }
  
  /**
   * Scans m_records in order for the first record whose m_recordId equals _recordId. ur is reset
   * after each miss, so no match yields null. Every stored record needs a non-null m_recordId, or
   * equals is called on null.
   */
  public altUsrRecord findRecord(String _recordId)
  {
    altUsrRecord ur = null;
    for(int i=0;i<m_records.size();i++)
    {
      ur = (altUsrRecord)m_records.elementAt(i);
      if(ur.m_recordId.equals(_recordId))
        break;
      ur = null;
    }
    
    return ur;
  }
  
  ///////////  Virtual section - must be overridden  ///////////////////////
  
  @Override
  public int getCollCount()
  {
    // Number of records gathered so far, zero before any retrieval.
    return m_records.size();
  }
    
  @Override
  public altApiBase getCollObject(int index)
  {
    // A negative index or one past the end gives null rather than an exception.
    if(index < 0 || index >= m_records.size())
      return null;
    return (altApiBase)m_records.elementAt(index);
  }
}
