package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.util.Date;

/**
 * Client wrapper for one hybrid file part. Each call fills a transaction from the fields, sends it
 * with xmit, and xmitResponse copies the reply back into the same fields.
 */
public class altUsrHybridFilePart extends altUsrRecordContainer {
	
	public altUsrHybridFilePart(altConnectBase serverconn)
	{
		// The connection is stored for xmit to use, and the class id marks requests as file part
		// requests.
		this.setConnect(serverconn);
		m_eClassId = "HYBRIDFILEPART";
	}	
	
	/*
	 	public int createHybridFilePart(String sysid)
		Create the hybrid file part.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int createHybridFilePart(String sysid) throws altUsrRecordException {
		// m_op tells xmitResponse which request the reply belongs to. It must be set before xmit,
		// and each public call overwrites it, so only one request should be in flight per object.
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2345);
				
		// A name over 16 characters returns -1 before anything is sent. The transaction built
		// above is then dropped and no error is recorded through setLastError.
		if(m_filePartName.length() > 16){
			System.out.println("The filepart name should not be longer than 16 characters");
			return -1;
		}
		nmparm.setValue("fileid", m_fileId);
		nmparm.setValue("filepartname", m_filePartName);
		nmparm.setValue("filepartdesc", m_filePartDesc);
		// A blank or null user class falls back to the default class, so SCLA is always sent.
		if(m_userSClass != null && m_userSClass.length() > 0)
			nmparm.setValue("SCLA", m_userSClass);
		else
			nmparm.setValue("SCLA", m_defaultSClass);
		nmparm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		nmparm.setValue("dispositioninstruction", m_dispositionInstruction);
		nmparm.setValue("dispositionauthorityid", m_dispositionAuthority);
		nmparm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		nmparm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		nmparm.setValue("closeevent", Boolean.toString(m_closeEvent));
		nmparm.setValue("lifecycle", m_lifecycle);
		nmparm.setValue("recordlifecycle", m_recordlifecycle);
		nmparm.setValue("recordstorage", m_recordstorage);
		nmparm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		nmparm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		nmparm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		
		nmparm.setValue("suspend", Boolean.toString(m_suspend));
		nmparm.setValue("suspendreason", m_suspendReason);
		nmparm.setValue("obsoleted", Boolean.toString(m_obsoleted));
		nmparm.setValue("location", m_location);
		nmparm.setValue("barcode", m_barcode);
		nmparm.setValue("namepath", m_namePath);
		
		// A null date is sent as an empty string rather than left out, so the field is always
		// present.
		if(m_createdDate != null)
			nmparm.setValue("createddate", m_createdDate.toGMTString());
		else
			nmparm.setValue("createddate", "");		
		
		nmparm.setValue("createdby", m_createdBy);
		
		if(m_lastEdited != null)
			nmparm.setValue("lastedited", m_lastEdited.toGMTString());
		else
			nmparm.setValue("lastedited", "");
		
		nmparm.setValue("status", m_status);
		nmparm.setValue("openstatus", m_openStatus);
		
		if(m_openDate != null)
			nmparm.setValue("opendate", m_openDate.toGMTString());
		else
			nmparm.setValue("opendate", "");
		
		if(m_closeDate != null)
			nmparm.setValue("closedate", m_closeDate.toGMTString());
		else
			nmparm.setValue("closedate", "");
		
		// The user attributes collected through the Attr methods go out in the data part alongside
		// the parameters.
		trans.m_data = m_attr;
		
		return xmit(trans);
	}
	
	/*
	 	public int updateHybridFilePart(String sysid)
		Update the hybrid file part.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int updateHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 2;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2347);
		
		// Update, delete, get and the state calls all need the element id from a prior create or
		// get; without it they throw before anything is sent.
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);
		
		// Unlike create, update also sends the element and file part ids, so the server can tell
		// which part to change.
		nmparm.setValue("filepartid", m_filePartId);
		nmparm.setValue("fileid", m_fileId);
		nmparm.setValue("filepartname", m_filePartName);
		nmparm.setValue("filepartdesc", m_filePartDesc);
		if(m_userSClass != null && m_userSClass.length() > 0)
			nmparm.setValue("SCLA", m_userSClass);
		else
			nmparm.setValue("SCLA", m_defaultSClass);
		nmparm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		nmparm.setValue("dispositioninstruction", m_dispositionInstruction);
		nmparm.setValue("dispositionauthorityid", m_dispositionAuthority);
		nmparm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		nmparm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		nmparm.setValue("closeevent", Boolean.toString(m_closeEvent));
		nmparm.setValue("lifecycle", m_lifecycle);
		nmparm.setValue("recordlifecycle", m_recordlifecycle);
		nmparm.setValue("recordstorage", m_recordstorage);
		nmparm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		nmparm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		nmparm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		
		nmparm.setValue("suspend", Boolean.toString(m_suspend));
		nmparm.setValue("suspendreason", m_suspendReason);
		nmparm.setValue("obsoleted", Boolean.toString(m_obsoleted));
		nmparm.setValue("location", m_location);
		nmparm.setValue("barcode", m_barcode);
		nmparm.setValue("namepath", m_namePath);
		
		if(m_createdDate != null)
			nmparm.setValue("createddate", m_createdDate.toGMTString());
		else
			nmparm.setValue("createddate", "");		
		
		nmparm.setValue("createdby", m_createdBy);
		
		if(m_lastEdited != null)
			nmparm.setValue("lastedited", m_lastEdited.toGMTString());
		else
			nmparm.setValue("lastedited", "");
		
		nmparm.setValue("status", m_status);
		nmparm.setValue("openstatus", m_openStatus);
		
		if(m_openDate != null)
			nmparm.setValue("opendate", m_openDate.toGMTString());
		else
			nmparm.setValue("opendate", "");
		
		if(m_closeDate != null)
			nmparm.setValue("closedate", m_closeDate.toGMTString());
		else
			nmparm.setValue("closedate", "");
		
		trans.m_data = m_attr;
		
		return xmit(trans);
	}
	
	/*
	 	public int deleteHybridFilePart(String sysid)
		Delete the hybrid file part.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int deleteHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 3;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2346);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int getHybridFilePart(String sysid)
		Get the hybrid file part.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int getHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 4;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2352);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int getFilePartNamePath(String sysid, String namepath)
		Get the name path of the current file part.
			
		@param string sysid. The unique id.
		@param string namepath. The namepath string.
		@return error if wrong.
	 */
	public int getFilePartNamePath(String sysid, String namepath) throws altUsrRecordException {
		// Only the element id is sent; the resulting name path is stored in m_namePath by
		// xmitResponse.
		m_op = 5;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2377);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int openHybridFilePart(String sysid)
		Open the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int openHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 6;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2349);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int closeHybridFilePart(String sysid)
		Close the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int closeHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 7;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2348);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int frozenHybridFilePart(String sysid)
		Freeze the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int frozenHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 8;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2350);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);
		
		// Freezing sends the current suspend reason along with the element id.
		nmparm.setValue("suspendreason", this.m_suspendReason);

		return xmit(trans);
	}
	
	/*
	 	public int unfrozenHybridFilePart(String sysid)
		Unfreeze the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int unfrozenHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 9;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2351);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int obsoleteOnHybridFilePart(String sysid)
		Make obsolete on the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int obsoleteOnHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 10;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2410);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}
	
	/*
	 	public int obsoleteOffHybridFilePart(String sysid)
		Make non-obsolete on the file part element.
			
		@param string sysid. The unique id.
		@return error if wrong.
	 */
	public int obsoleteOffHybridFilePart(String sysid) throws altUsrRecordException {
		m_op = 11;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable nmparm = createParm(trans,sysid,2411);
		
		if(m_elementId.length() <= 0)
			throw new altUsrRecordException("no specified file id or element id.");
		
		nmparm.setValue("elementid", m_elementId);

		return xmit(trans);
	}	
	
	/*
	 	public void addHybricFilePartAttr(String name, String value)
		Add file part user attributes.
	 */
	public void addHybricFilePartAttr(String name, String value)
	{
		m_attr.setValue(name, value);
	}
	
	/*
	 	public void updateHybricFilePartAttrValue(String name, String value)
		Update file part user attributes.
	 */
	public void updateHybricFilePartAttrValue(String name, String value)
	{
		// The old entry is removed before setting, so the new value replaces it rather than being
		// added next to it.
		m_attr.m_table.remove(name);
		m_attr.setValue(name, value);
	}	
	
	/*
	 	public void deleteHybricFilePartAttr(String name)
		Delete file part user attributes.
	 */
	public void deleteHybricFilePartAttr(String name)
	{
		// Removing a name that is not present leaves the table unchanged.
		m_attr.m_table.remove(name);
	}
	
	/*
	 	public int xmitResponse(altTransact resp)
		Get the response.
			
		@param altTransact resp. The response.
		@return error if wrong.
	 */
	@Override
	public int xmitResponse(altTransact resp)
	{
		// On a nonzero code only the last error is recorded and no field is touched, so local
		// state still matches what was held before the failed call.
		if(resp.m_rCode != 0)
			setLastError(resp.m_errMsg, resp.m_reason1, resp.m_reason2);
		else
		{
			if(m_op == 1)	/* create hybrid file part */
			{
				altParmHashtable parm = (altParmHashtable)resp.m_parm;
				if(parm != null)
				{
					// The ids handed out on create are kept so later calls, which all require
					// m_elementId, can address the new part.
					m_filePartId = parm.getValue("filepartid");
					m_elementId = parm.getValue("elementid");
				}					
			}
			else if(m_op == 2 || m_op == 3)	/* update hybrid file part  or delete hybrid file part */
			{
				
			}
			else if(m_op == 4)	/* Get the hybrid file part */
			{
				altParmHashtable parm = (altParmHashtable)resp.m_parm;
				// A get reply replaces every field with the server's values, including dates and
				// flags, so unsaved local edits are lost.
				if(parm != null)
				{
					m_elementId = parm.getValue("elementid");
					m_filePartTypeId = parm.getValue("fileparttypeid");	
					m_fileId = parm.getValue("fileid");
					m_filePartId = parm.getValue("filepartid");
					m_filePartName = parm.getValue("filepartname");
					m_filePartDesc = parm.getValue("filepartdesc");
					m_userSClass = parm.getValue("scla");
					m_NARAIndicator = Boolean.parseBoolean(parm.getValue("naraindicator"));
					m_dispositionInstruction = parm.getValue("dispositioninstruction");
					m_dispositionAuthority = parm.getValue("dispositionauthorityid");
					// Integer.parseInt throws NumberFormatException if the reply holds no number
					// here, for example on null or "", before the later fields are read.
					m_cutoffPeriod = Integer.parseInt(parm.getValue("cutoffperiod"));
					m_obsoleteEvent = Boolean.parseBoolean(parm.getValue("obsoleteevent"));
					m_closeEvent = Boolean.parseBoolean(parm.getValue("closeevent"));
					m_lifecycle = parm.getValue("lifecycle");
					m_recordlifecycle = parm.getValue("recordlifecycle");
					m_recordstorage = parm.getValue("recordstorage");
					m_vitalRecordIndicator = Boolean.parseBoolean(parm.getValue("vitalrecordindicator"));
					m_vitalRecordReviewPeriod = Integer.parseInt(parm.getValue("vitalrecordreviewperiod"));
					m_permanentRecordIndicator = Boolean.parseBoolean(parm.getValue("permanentrecordindicator"));
					m_suspend = Boolean.parseBoolean(parm.getValue("suspend"));
					m_suspendReason = parm.getValue("suspendreason");
					m_obsoleted = Boolean.parseBoolean(parm.getValue("obsoleted"));
					m_location = parm.getValue("location");
					m_barcode = parm.getValue("barcode");
					m_namePath = parm.getValue("namepath");
					
					// Dates travel as the toGMTString text that create and update send, and
					// Date.parse reads that form back. An empty or missing value becomes null, the
					// same as the empty string sent for a null date.
					String date = parm.getValue("createddate");
					if(date != null && date.length() > 0)
						m_createdDate = new Date(Date.parse(date));
					else
						m_createdDate = null;
					
					m_createdBy = parm.getValue("createdby");
					
					date = parm.getValue("lastedited");
					if(date != null && date.length() > 0)
						m_lastEdited = new Date(Date.parse(date));
					else
						m_lastEdited = null;					
					
					m_status = parm.getValue("status");	
					m_openStatus = parm.getValue("openstatus");
					
					date = parm.getValue("opendate");
					if(date != null && date.length() > 0)
						m_openDate = new Date(Date.parse(date));
					else
						m_openDate = null;	
					
					date = parm.getValue("closedate");
					if(date != null && date.length() > 0)
						m_closeDate = new Date(Date.parse(date));
					else
						m_closeDate = null;	

					// User attributes come in the data part of the reply. They replace m_attr only
					// when present, so a reply without them keeps the attributes set locally.
					altParmHashtable attrparm = (altParmHashtable)resp.m_data;
					if(attrparm != null)
					{
						m_attr = attrparm;
					}
				}
			}
			else if(m_op == 5)	/* Get the name path of current file part */
			{
				altParmHashtable parm = (altParmHashtable)resp.m_parm;
				if(parm != null)
				{
					m_namePath = parm.getValue("namepath");
				}
			}
			else if(m_op == 6)	/* Open the file part */
			{
				// For ops 6 to 11 the server reply carries nothing that is read. The local flag or
				// status is set only after a zero code, to mirror the change made on the server.
				m_status = altCmnd.RM_STATUS_OPEN;
			}
			else if(m_op == 7)	/* Close the file part */
			{
				m_status = altCmnd.RM_STATUS_CLOSE;
			}
			else if(m_op == 8)	/* Freeze the file part */
			{
				m_suspend = true;
			}
			else if(m_op == 9)	/* UnFreeze the file part */
			{
				m_suspend = false;
			}
			else if(m_op == 10)	/* Make obsoleted on the file part */
			{
				m_obsoleted = true;
			}
			else if(m_op == 11)	/* Make non-obsoleted on the file part */
			{
				m_obsoleted = false;
			}			
		}
		
		// The return value is the server code, so 0 means success and any other value is the code
		// whose details went to setLastError.
		return resp.m_rCode;
	}

	/**
	 * Codes 1 to 11 are used, in the order of the public methods: 5 name path, 6 open, 7 close, 8
	 * freeze, 9 unfreeze, 10 obsolete on, 11 obsolete off.
	 */
	private int m_op;	/* 1: create, 2: update, 3: delete, 4: get */
}
