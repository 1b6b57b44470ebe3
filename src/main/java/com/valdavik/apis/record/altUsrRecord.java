/*
 * Holds one record's metadata on the client side, sends it to a server as request transactions and
 * copies the results back into its public fields. Each request method sets m_op, builds a
 * transaction with newTransact and createParm, and fills named parameters from fields or
 * arguments. Some methods also attach m_attr as the data payload, and each returns the result of
 * xmit. xmitResponse uses m_op to choose which response values to copy back, so m_op must still
 * hold the code of the request whose response is being handled. Input checks either print a
 * message and return -1 before xmit, or throw altUsrRecordException.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Date;
import java.util.Vector;

/**
 * Instances keep state between calls: the fields set before a call are what gets sent, and
 * responses overwrite fields. Values from an earlier call remain unless they are reset, so reusing
 * an instance for another record needs care.
 */
public class altUsrRecord extends altApiBase {
	
	// operation code
	private int m_op;
	/**
	 * Set only by the two-argument constructor; otherwise it stays null.
	 */
	private altWebMsg m_wMsg = null; // For message from web side
	
	/**
	 * Identifies the element for declare, update, undeclare, get and the two superseded calls; it
	 * is filled in from the response after createRecord, declareRecord or getRecord succeeds.
	 */
	public String m_elementId	= "";
	public String m_eClassId	= "RECORD";
	/**
	 * Required by createRecord: null or empty makes it return -1 before the transaction is sent.
	 */
	public String m_filelocation = "";
	public String m_recordId 	= "";			// Record ID - read only
	public String m_filePartId 	= "";			// File part ID - if it's a file part
	public String m_filePartType= "";
	/**
	 * Must be non-null for createRecord, declareRecord and updateRecord, since length() or the
	 * parameter is used without a null check; create and declare reject more than 32 characters,
	 * so 32 passes and 33 returns -1.
	 */
	public String m_subject 	= "";
	public String m_userSClass 	= "";			// Classification number
	public boolean m_NARAIndicator = false;		// Is NARA specified
	public Date m_dateFiled 	= null;			// Date record is declared
	public Date m_publicationDate = null;		// Date record is published (created)
	public String m_originator	= "";			// Author and recipients of the records filed
	public String m_organization= "";			// Organization that created the record
	public String m_mediaType 	= "";			// Type of media record is stored as
	public String m_format 		= "";			// Form of the record
	public Date m_dateReceived 	= null;			// Date received
	public String m_addresses 	= "";			// List of all direct addressees (TO:) on the record
	public String m_otherAddresses= "";			// List of all CC: addressees on the record
	public String m_location 	= "";			// Location of record if not in alero
	public String m_barcode 	= "";			// Barcode if one was used
	public boolean m_superseded = false;		// For record is superseded of not
	public String m_supersededByRecordId = "";	// Superseding Record Id
	public boolean m_classifiedRecord = false;
	public boolean m_vitalRecordIndicator = false;	
	/**
	 * Sent as decimal text, e.g. 0 becomes "0"; getRecord reads it back with Integer.parseInt,
	 * which throws NumberFormatException if the response value is not an integer.
	 */
	public int m_vitalRecordReviewPeriod = 0;
	public boolean m_permanentRecordIndicator = false;
	public boolean m_suspend = false;
	public String m_suspendReason = "";
	public boolean m_obsoleted = false;
	public Date m_createdDate = null;			// Create date of the record
	public String m_createdBy = "";
	public Date m_lastEdited = null;
	/**
	 * Extra attributes sent as the data payload by createRecord, declareRecord and updateRecord; a
	 * successful getRecord replaces this reference with the response data when present, so a
	 * reference a caller held earlier no longer points at the current table.
	 */
	public altParmHashtable m_attr = new altParmHashtable();
	public String m_namePath = "";
	public String m_requester = "";
	/**
	 * Each result flag is set by xmitResponse only when its matching call succeeds, and is true
	 * only when the response's result value is exactly "1".
	 */
	public boolean m_requestResult		= false;
	public boolean m_cancelRequestResult= false;
	public boolean m_borrowResult		= false;
	public boolean m_cancelBorrowResult= false;
	public boolean m_returnResult		= false;
	/**
	 * Has no initializer, so it starts as null; createRecord falls back to m_defaultEClass when it
	 * is null or empty.
	 */
	public String m_ECLA;
	public String m_descr = "";
	
	/**
	 * Static, so changing either default affects later calls on every instance; m_defaultSClass is
	 * the SCLA fallback for createRecord, declareRecord and updateRecord.
	 */
	public static String m_defaultEClass =  "RECORD";;
	public static String m_defaultSClass =  "";;
	
	/**
	 * Filled from the response to getRequestHistory with the first column of each result row, and
	 * cleared before each refill.
	 */
	public Vector m_requesterHistory = new Vector();		// requester information history
	
	public altUsrRecord(altConnectBase c) {
		setConnect(c);
	}
	
	public altUsrRecord(altConnectBase c, altWebMsg wMsg) {
		setConnect(c);
		m_wMsg = wMsg;
	}
	
	/**
	 * Validates the local file location and the subject length, returning -1 on either failure;
	 * the transaction has already been created by then but xmit is never reached. Null dates are
	 * sent as empty strings and booleans as "true" or "false".
	 */
	public int createRecord(String sessionId) {	
		m_op = 1;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t,sessionId,2353);

		if (m_filelocation != null && m_filelocation.length()>0){
			p.setValue("filelocation",m_filelocation);
		}else{
			System.out.println("please especify a local file");
			return -1;
		}

		// A null or empty m_ECLA sends m_defaultEClass instead, which is "RECORD" unless it has
		// been changed.
		if (m_ECLA != null && m_ECLA.length()>0){
			p.setValue("ECLA",m_ECLA);
		}else{
			p.setValue("ECLA",m_defaultEClass);
		}

		if (m_subject.length()>32){
			System.out.println("The subject should not be longer than 32 characters");
			return -1;
		}

		p.setValue("filepartid", m_filePartId);
		p.setValue("fileparttype", m_filePartType);
		p.setValue("subject", m_subject);
		
		if (m_userSClass != null && m_userSClass.length()>0){
			p.setValue("SCLA",m_userSClass);
		}else{
			p.setValue("SCLA",m_defaultSClass);
		} 
		p.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		// Each optional Date is sent through toGMTString, and null is sent as "". xmitResponse
		// turns "" back into null, so a null date survives a later getRecord.
		if	(m_dateFiled != null) {
			p.setValue("datefiled", m_dateFiled.toGMTString());
		}else {
			p.setValue("datefiled", "");
		}
		if (m_publicationDate != null) {
			p.setValue("publicationdate", m_publicationDate.toGMTString());
		}else {
			p.setValue("publicationdate", "");
		}
		p.setValue("originator", m_originator);
		p.setValue("organization", m_organization);
		p.setValue("mediatype", m_mediaType);
		p.setValue("format", m_format);

		if (m_dateReceived != null) {
			p.setValue("datereceived", m_dateReceived.toGMTString());
		}else {
			p.setValue("datereceived", "");
		}

		p.setValue("addresses", m_addresses);
		p.setValue("otheraddresses", m_otherAddresses);
	    p.setValue("superseded", Boolean.toString(m_superseded));
		p.setValue("supersededby", m_supersededByRecordId);
		p.setValue("classifiedrecord", Boolean.toString(m_classifiedRecord) );
	    p.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
	    p.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		p.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		p.setValue("suspend", Boolean.toString(m_suspend));
		p.setValue("suspendreason", m_suspendReason);
	    p.setValue("obsoleted", Boolean.toString(m_obsoleted));
		p.setValue("location", m_location);
		p.setValue("barcode", m_barcode);
		p.setValue("namepath", m_namePath);
	    if ( m_createdDate != null) {
	    		p.setValue("createddate", m_createdDate.toGMTString());
	    }else{
	    		p.setValue("createddate", "");
	    }
	    p.setValue("createdby", m_createdBy);
	    if ( m_lastEdited != null ) {
	    		p.setValue("lastedited", m_lastEdited.toGMTString());
	    }else {
	    		p.setValue("lastedited", "");	
	    }
	    // Only createRecord sends a description.
	    p.setValue("DESC",m_descr);
	    // The attribute table is attached by reference after all parameters are set; it travels as
	    // the data payload, separate from the parameter table p.
	    t.m_data = m_attr;
	    return xmit(t);
	}

	/**
	 * Sends the same parameter set as createRecord, but names an existing element through
	 * m_elementId instead of a local file, and sends no ECLA or DESC. It shares m_op 1 with
	 * createRecord, so a successful response overwrites m_filePartId and m_elementId in the same
	 * way.
	 */
	public int declareRecord(String sessionId) {	
		m_op=1;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t,sessionId,2366);
			
		if (m_elementId != null && m_elementId.length()>0){
			p.setValue("elementid",m_elementId);
		}else{
			System.out.println("please especify an existing alero element");
			return -1;
		}

		if (m_subject.length()>32){
			System.out.println("The subject should not be longer than 32 characters");
			return -1;
		}
			
		p.setValue("filepartid", m_filePartId);
		p.setValue("fileparttype", m_filePartType);
		p.setValue("subject", m_subject);
		
		if (m_userSClass != null && m_userSClass.length()>0){
			p.setValue("SCLA",m_userSClass);
		}else{
			p.setValue("SCLA",m_defaultSClass);
		} 
		p.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		if	(m_dateFiled != null) {
			p.setValue("datefiled", m_dateFiled.toGMTString());
		}else {
			p.setValue("datefiled", "");
		}
		if (m_publicationDate != null) {
			p.setValue("publicationdate", m_publicationDate.toGMTString());
		}else {
			p.setValue("publicationdate", "");
		}
		p.setValue("originator", m_originator);
		p.setValue("organization", m_organization);
		p.setValue("mediatype", m_mediaType);
		p.setValue("format", m_format);

		if (m_dateReceived != null) {
			p.setValue("datereceived", m_dateReceived.toGMTString());
		}else {
			p.setValue("datereceived", "");
		}

		p.setValue("addresses", m_addresses);
		p.setValue("otheraddresses", m_otherAddresses);
	    p.setValue("superseded", Boolean.toString(m_superseded));
		p.setValue("supersededby", m_supersededByRecordId);
		p.setValue("classifiedrecord", Boolean.toString(m_classifiedRecord) );
	    p.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
	    p.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		p.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		p.setValue("suspend", Boolean.toString(m_suspend));
		p.setValue("suspendreason", m_suspendReason);
	    p.setValue("obsoleted", Boolean.toString(m_obsoleted));
		p.setValue("location", m_location);
		p.setValue("barcode", m_barcode);
		p.setValue("namepath", m_namePath);
	    if ( m_createdDate != null) {
	    		p.setValue("createddate", m_createdDate.toGMTString());
	    }else{
	    		p.setValue("createddate", "");
	    }
	    p.setValue("createdby", m_createdBy);
	    if ( m_lastEdited != null ) {
	    		p.setValue("lastedited", m_lastEdited.toGMTString());
	    }else {
	    		p.setValue("lastedited", "");	
	    }
	    t.m_data = m_attr;
	    return xmit(t);
	}

	/**
	 * Unlike create and declare, a missing element id throws altUsrRecordException instead of
	 * returning -1, and the subject length is not checked. It sends recordid but not fileparttype,
	 * ECLA or DESC. m_elementId must be non-null, since length() is called on it directly.
	 */
	public int updateRecord(String sessionId) throws altUsrRecordException {
		m_op = 2;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t,sessionId,2355);
		
		if (m_elementId.length() > 0) {
			p.setValue("elementid", m_elementId);
		    p.setValue("recordid", m_recordId);	
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}		
		p.setValue("elementid", m_elementId);
		p.setValue("filepartid", m_filePartId);
		p.setValue("subject", m_subject);
		
		if (m_userSClass != null && m_userSClass.length()>0){
			p.setValue("SCLA",m_userSClass);
		}else{
			p.setValue("SCLA",m_defaultSClass);
		} 
		p.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		if	(m_dateFiled != null) {
			p.setValue("datefiled", m_dateFiled.toGMTString());
		}else {
			p.setValue("datefiled", "");
		}
		if (m_publicationDate != null) {
			p.setValue("publicationdate", m_publicationDate.toGMTString());
		}else {
			p.setValue("publicationdate", "");
		}
		p.setValue("originator", m_originator);
		p.setValue("organization", m_organization);
		p.setValue("mediatype", m_mediaType);
		p.setValue("format", m_format);

		if (m_dateReceived != null) {
			p.setValue("datereceived", m_dateReceived.toGMTString());
		}else {
			p.setValue("datereceived", "");
		}

		p.setValue("addresses", m_addresses);
		p.setValue("otheraddresses", m_otherAddresses);
	    p.setValue("superseded", Boolean.toString(m_superseded));
		p.setValue("supersededby", m_supersededByRecordId);
		p.setValue("classifiedrecord", Boolean.toString(m_classifiedRecord) );
	    p.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
	    p.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		p.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		p.setValue("suspend", Boolean.toString(m_suspend));
		p.setValue("suspendreason", m_suspendReason);
	    p.setValue("obsoleted", Boolean.toString(m_obsoleted));
		p.setValue("location", m_location);
		p.setValue("barcode", m_barcode);
		p.setValue("namepath", m_namePath);
		
	    if ( m_createdDate != null) {
	    		p.setValue("createddate", m_createdDate.toGMTString());
	    }else{
	    		p.setValue("createddate", "");
	    }
	    p.setValue("createdby", m_createdBy);
	    
	    if ( m_lastEdited != null ) {
	    		p.setValue("lastedited", m_lastEdited.toGMTString());
	    }else {
	    		p.setValue("lastedited", "");	
	    }
	    
		t.m_data = m_attr;
		return xmit(t);
	}

	/**
	 * Sends only the element id, the file part id and m_userSClass as they stand, without the
	 * m_defaultSClass fallback the other calls use; no attributes are attached, and a success
	 * changes no fields.
	 */
	public int undeclareRecord(String sessionId) throws altUsrRecordException {
		m_op = 3;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t,sessionId,2356);
		
		if (m_elementId.length() > 0) {
			p.setValue("elementid", m_elementId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}		
		p.setValue("filepartid", m_filePartId);
		p.setValue("SCLA", m_userSClass);
		
		return xmit(t);
	}

	/**
	 * On success, xmitResponse copies every returned field into this object, replacing the current
	 * values and, if the response carries data, m_attr as well.
	 */
	public int getRecord(String sessionId) throws altUsrRecordException {
		m_op = 4;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t,sessionId,2358);
		if (m_elementId.length() > 0) {
			p.setValue("elementid", m_elementId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}
		
	/**
	 * Writes straight into m_attr, so the value is sent with the next create, declare or update
	 * call.
	 */
	public void addRecordAttr(String attr, String value) {
		m_attr.setValue(attr, value);
	}
	
	/**
	 * Removes the name from the underlying m_table before calling setValue, so the stored entry
	 * comes only from this call, whatever setValue does with an existing key.
	 */
	public void updateRecordAttrValue(String name, String value) {

		m_attr.m_table.remove(name);
		m_attr.setValue(name, value);
	}
	
	/**
	 * Uses the elementId argument, not m_elementId; on success the returned path is stored in
	 * m_namePath.
	 */
	public int getRecordNamePath(String sessionId, String elementId) throws altUsrRecordException {
		m_op = 5;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2378);
		if (elementId.length() > 0) {
			p.setValue("elementid", elementId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}

	/**
	 * Only the element id is checked. requesterId and reason are sent as given, and p_finalDate
	 * must be non-null because toGMTString is called on it. The outcome lands in m_requestResult.
	 */
	public int requestRecord(String sessionId, String elementId, String requesterId, String reason, Date p_finalDate) throws altUsrRecordException {
		m_op = 6;
		altTransact t	= newTransact(200, "DATA");
		
		altParmHashtable p = createParm(t, sessionId, 2362);
		if (elementId.length() > 0) {
			p.setValue("elementid", elementId);
			p.setValue("requesterid", requesterId);
			p.setValue("reason", reason);
			p.setValue("finaldate", p_finalDate.toGMTString());
		}else {
			throw new altUsrRecordException("no specified record id.");
		}
		return xmit(t);
	}

	/**
	 * Both ids must be non-empty; otherwise the exception is thrown before xmit.
	 */
	public int cancelRequestRecord(String sessionId, String elementId, String requesterId) throws altUsrRecordException {
		m_op = 7;
		altTransact t	= newTransact(200, "DATA");
		
		altParmHashtable p = createParm(t, sessionId, 2364);
		if (elementId.length() > 0 && requesterId.length() > 0) {
			p.setValue("elementid", elementId);
			p.setValue("requesterid", requesterId);
		}else {
			throw new altUsrRecordException("no specified record id.");
		}
		return xmit(t);
	}

	
	/**
	 * On success the returned rows replace the contents of m_requesterHistory.
	 */
	public int getRequestHistory(String sessionId, String elementId) throws altUsrRecordException {
		m_op = 8;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2365);
		if (elementId.length() > 0) {
			p.setValue("elementid", elementId);
		}else {
			throw new altUsrRecordException("no specified record id.");
		}
		return xmit(t);
	}

	/**
	 * borrowDate must be non-null because toGMTString is called on it; the outcome lands in
	 * m_borrowResult.
	 */
	public int borrowRecord(String sessionId, String elementId, String requesterId, String reason, Date borrowDate) throws altUsrRecordException {
		m_op = 9;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2363);
		if (elementId.length() > 0) {
			p.setValue("elementid", elementId);
			p.setValue("requesterid", requesterId);
			p.setValue("reason", reason);		
		    p.setValue("borrowdate", borrowDate.toGMTString());
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}
	
	/**
	 * Uses the elementId argument; the outcome lands in m_returnResult.
	 */
	public int returnRecord(String sessionId, String elementId) throws altUsrRecordException {
		m_op = 10;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2368);
		if (elementId.length() > 0) {
			p.setValue("elementid", elementId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}
	
	/**
	 * Needs both m_elementId and m_supersededByRecordId to be non-empty. On success, xmitResponse
	 * sets m_superseded to true locally without fetching the record again.
	 */
	public int supersededOnRecord(String sessionId) throws altUsrRecordException {
		m_op = 11;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2412);
		if (m_elementId.length() > 0 && m_supersededByRecordId.length() >0 ) {
		    p.setValue("elementid", m_elementId);
		    p.setValue("supersededby", m_supersededByRecordId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}

	/**
	 * On success, xmitResponse clears m_superseded locally; m_supersededByRecordId keeps its
	 * value.
	 */
	public int supersededOffRecord(String sessionId) throws altUsrRecordException {
		m_op = 12;
		altTransact t	= newTransact(200, "DATA");
		altParmHashtable p = createParm(t, sessionId, 2413);
		if (m_elementId.length() > 0 ) {
		    p.setValue("elementid", m_elementId);
		}else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
		return xmit(t);
	}

	/**
	 * Handles a response transaction. A non-zero m_rCode records the error through setLastError
	 * and leaves every field untouched; otherwise the branch for the current m_op copies values
	 * back. The return value is always t.m_rCode, so 0 means success.
	 */
	@Override
	public int xmitResponse(altTransact t) {
		altParmVector r = null;

		if	(t.m_rCode != 0) {
			setLastError(t.m_errMsg, t.m_reason1,t.m_reason2);
		}else if	(m_op == 1){  
			// A null parameter table leaves m_filePartId and m_elementId unchanged.
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				m_filePartId = p.getValue("filepartid");
				m_elementId = p.getValue("elementid");
			}
		}else if	(m_op == 2 || m_op == 3){
			// nothing to read back for update / undeclare
		}else if	(m_op == 4) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				m_recordId = p.getValue("recordid");
				m_elementId = p.getValue("elementid");
				m_filePartId = p.getValue("filepartid");
				m_filePartType = p.getValue("fileparttype");
				m_subject = p.getValue("subject");
				m_userSClass = p.getValue("SCLA");
				// Boolean.parseBoolean gives true only for "true", ignoring case; any other text,
				// or null, gives false.
				m_NARAIndicator	= Boolean.parseBoolean(p.getValue("naraindicator"));
				
				String dateValue;
				dateValue = p.getValue("datefiled");
				// Date.parse reads the GMT text written by toGMTString on the sending side; an
				// empty or missing value sets the field to null rather than keeping the old date.
				if (dateValue != null && dateValue.length() > 0) {
					m_dateFiled = new Date(Date.parse(dateValue));
				}else {
					m_dateFiled = null;
				}
				
				dateValue = p.getValue("publicationdate");
				if (dateValue != null && dateValue.length() > 0) {
					m_publicationDate=new Date(Date.parse(dateValue));
				}else {
					m_publicationDate = null;
				}
				
				m_originator = p.getValue("originator");
				m_organization = p.getValue("organization");
				m_mediaType = p.getValue("mediatype");
				m_format = p.getValue("format");

				dateValue = p.getValue("datereceived");
				if (dateValue != null && dateValue.length() > 0) {
					m_dateReceived=new Date(Date.parse(dateValue));
				}else {
					m_dateReceived = null;
				}

				m_addresses	= p.getValue("addresses");
				m_otherAddresses = p.getValue("otheraddresses");
				m_superseded = Boolean.parseBoolean(p.getValue("superseded"));
				m_supersededByRecordId = p.getValue("supersededby");
				m_classifiedRecord = Boolean.parseBoolean(p.getValue("classifiedrecord"));
				m_vitalRecordIndicator = Boolean.parseBoolean(p.getValue("vitalrecordindicator"));
				// Unlike the other fields, this one has no fallback: a missing or non-numeric
				// value makes parseInt throw NumberFormatException.
				m_vitalRecordReviewPeriod = Integer.parseInt(p.getValue("vitalrecordreviewperiod"));
				m_permanentRecordIndicator = Boolean.parseBoolean(p.getValue("permanentrecordindicator"));
				m_suspend = Boolean.parseBoolean(p.getValue("suspend"));
				m_suspendReason = p.getValue("suspendreason");
				m_obsoleted = Boolean.parseBoolean(p.getValue("obsoleted"));
				m_location = p.getValue("location");				
				m_barcode = p.getValue("barcode");
				m_namePath = p.getValue("namepath");
				
				dateValue = p.getValue("createddate");
				if (dateValue != null && dateValue.length() > 0) {
					m_createdDate = new Date(Date.parse(dateValue));
				}else {
					m_createdDate = null;
				}
				m_createdBy = p.getValue("createdby");
				
				dateValue = p.getValue("lastedited");
				if (dateValue != null && dateValue.length() > 0) {
					m_lastEdited = new Date(Date.parse(dateValue));
				}else {
					m_lastEdited = null;
				}
				// Attributes are replaced only when the response carries data; otherwise the
				// previous m_attr stays, even if it came from another record.
				altParmHashtable d  = (altParmHashtable)t.m_data;
				if	(d != null)
					m_attr = d;
			}
		}else if	(m_op == 5) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) 
				m_namePath = p.getValue("namepath");
		}else if	(m_op == 6) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				// compareTo with "1" returns zero only for an exact match, so "0" or "true" both
				// give false. getValue("result") must be non-null here, or the call throws.
				if(p.getValue("result").compareTo("1") == 0)
					m_requestResult = true;
				else
					m_requestResult = false;
			}
		}else if	(m_op == 7) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				if(p.getValue("result").compareTo("1") == 0)
					m_cancelRequestResult = true;
				else
					m_cancelRequestResult = false;
			}
			
		}else if	(m_op == 8) {
			// This payload is cast to altParmResult, not to the hashtable the other operations
			// use. Clearing first stops results from earlier calls piling up. With three rows,
			// indexes 0, 1 and 2 receive column 0 of rows 0, 1 and 2 in order.
			altParmResult p = (altParmResult)t.m_data;

			m_requesterHistory.clear();
			for (int i=0 ; i<p.count() ; i++){
				r = p.get(i);
				m_requesterHistory.add(i,r.get(0));
			}
		}else if	(m_op == 9) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				if(p.getValue("result").compareTo("1") == 0)
					m_borrowResult = true;
				else
					m_borrowResult = false;
			}
		}else if	(m_op == 10) {
			altParmHashtable p = (altParmHashtable)t.m_parm;
			if (p != null) {
				if(p.getValue("result").compareTo("1") == 0)
					m_returnResult = true;
				else
					m_returnResult = false;
			}
		}else if	(m_op == 11)  {
			// Only the local flag changes; the record is not read back, so other fields keep what
			// they held before the call.
			m_superseded = true;
		}else if	(m_op == 12)  {
			m_superseded = false;
		}
		return t.m_rCode;
	}
}
