package com.valdavik.apis.record;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.util.altWebMsg;

import java.util.Date;

/**
 * Holds the fields of one record container. The trailing comments name the matching constant and
 * column for each field.
 */
public class altUsrRecordContainer extends altApiBase
{
  /**
   * Declared but never set or read in this class.
   */
  private int            m_op;
  private altWebMsg      m_wMsg       = null;
  
  public String    m_elementId          = "";        //C_ELEMENT_ID ELEMENT_ID
  public String    m_eClassId           = "";        //C_CLASS_ID ELEMENT_CLASS_ID
  public String    m_dispositionInstruction= "";     //C_DISPOSITION_INSTRUCTION DISPOSITION_INSTRUCTION
  public String    m_dispositionAuthority= "";       //C_DISPOSITION_AUTHORITY DISPOSITION_AUTHORITY
  public int       m_cutoffPeriod       = 0;         //C_CUTOFF_PERIOD CUTOFF_PERIOD
  public boolean   m_obsoleteEvent      = false;     //C_OBSOLETE_EVENT OBSOLETE_EVENT
  public boolean   m_closeEvent         = false;     //C_CLOSE_EVENT CLOSED_EVENT
  public String    m_lifecycle          = "";        //C_LIFECYCLE LIFCYCLE
  
  public boolean   m_vitalRecordIndicator= false;    //C_VITAL_RECORD_INDICATOR VITAL_RECORD_INDICATOR
  public int       m_vitalRecordReviewPeriod= 0;     //C_VITAL_RECORD_REVIEW_PERIOD VITAL_RECORD_REVIEW_PERIOD
  public boolean   m_permanentRecordIndicator= false;//C_PERMANENT_RECORD_INDICATOR PERMANENT_RECORD_INDICATOR

  public String    m_namePath           = "";        //C_NAME_PATH NAME_PATH
  public Date      m_createdDate        = null;      //C_CREATED_DATE CREATED_DATE
  public String    m_createdBy          = "";        //C_CREATED_BY CREATED_BY2
  public Date      m_lastEdited         = null;      //C_LAST_EDITED LAST_EDITED
  public String    m_status             = "";        //C_STATUS STATUS
  public String    m_openStatus         = "";        //C_OPEN_STATUS OPEN_STATUS
  public Date      m_openDate           = null;
  public Date      m_closeDate          = null;
  
  public altParmHashtable    m_attr     = new altParmHashtable();
  
  public String    m_userSClass         = "";        //C_SCLA USR_SCLA
  public String    m_defaultSClass      = "";        //C_SCLA DEFAULT_SCLA
  public boolean   m_NARAIndicator      = false;     //C_NARA_INDICATOR NARA_INDICATOR
  public int       m_borrowedDays       = 0;         //C_BORROWED_DAYS  BORROWED
  
  public String    m_termTypeId         = "";        //C_CONTAINER_TERM_TYPE_ID TERM_TYPE_ID
  public String    m_parentTermId       = "";        //C_CONTAINER_TERM_PARENT_ID PARENT_TERM
  public String    m_termId             = "";        //C_CONTAINER_TERM_ID TERM_ID
  public String    m_termName           = "";        //C_CONTAINER_TERM_NAME TERM_NAME
  public String    m_termDesc           = "";        //C_CONTAINER_TERM_DESC TERM_DESC
  
  public String    m_RecordManager      = "";        //C_RECORD_MANAGEMENT
  public boolean   m_suspend            = false;     //C_SUSPEND SUSPEND
  public String    m_suspendReason      = "";        //C_SUSPEND_REASON SUSPEND_REASON
  public boolean   m_obsoleted          = false;     //C_OBSOLETED OBSOLETED
  public String    m_location           = "";        //C_LOCATION LOCATION
  public String    m_barcode            = "";        //C_BARCODE BARCODE
  public String    m_fileTypeId         = "";        //C_FILE_TYPE_ID FILE_TYPE_ID
  public String    m_fileId             = "";        //C_FILE_ID FILE_PART_ID or 'FPRT'
  public String    m_fileName           = "";        //C_FILE_NAME FILE_PART_NAME or 'File plan'
  public String    m_fileDesc           = "";        //C_FILE_DESC FILE_PART_NAME or 'File plan'
  
  public String    m_filePartTypeId     = "";        //C_FILE_PART_TYPE_ID FILE_PART_TYPE_ID
  public String    m_filePartId         = "";        //C_FILE_PART_ID FILE_PART_ID 
  public String    m_filePartName       = "";        //C_FILE_PART_NAME FILE_PART_NAME
  public String    m_filePartDesc       = "";        //C_FILE_PART_DESC FILE_PART_DESC
  
  public String    m_recordlifecycle = "";        //C_RECORD_LIFECYCLE
  public String    m_recordstorage = "";        //C_RECORD_STORAGE

  
  public altUsrRecordContainer()
  {
  }
  public altUsrRecordContainer(altConnectBase acb)
  {
    setConnect(acb);
  }
  /**
   * File plan classes always count as open regardless of m_status.
   */
  public boolean isOpen()
  {
    if(altRecordManagement.isFilePlanClass(m_eClassId))
      return true;
    // Case-insensitive match against the open status constant; m_status must not be null.
    return (m_status.compareToIgnoreCase(altCmnd.RM_STATUS_OPEN) == 0);
  }
  /**
   * File plan classes never report suspended.
   */
  public boolean isSuspended()
  {
    if(altRecordManagement.isFilePlanClass(m_eClassId))
      return false;
    // Same case-insensitive rule as isOpen, against the suspend status constant.
    return (m_status.compareToIgnoreCase(altCmnd.RM_STATUS_SUSPEND) == 0);
  }
  public void setEid(String _eid)
  {
    m_elementId = _eid;
  }
}
