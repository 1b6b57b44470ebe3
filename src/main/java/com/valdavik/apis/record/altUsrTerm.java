/*
 * Wraps one term record as a client for the remote service: its fields, most inherited from
 * altUsrRecordContainer, are copied into request parameters and replies are copied back into the
 * same fields. Each request method stores an operation code in m_op, builds a transaction with
 * newTransact and createParm, fills in parameters and returns the result of xmit. xmitResponse
 * reads whatever m_op the last request method stored to decide how to apply a reply, so the
 * request and its reply handling must not be interleaved with another call on the same instance.
 * Custom attributes live in m_attr, travel in the transaction's data section and are edited
 * locally by the attribute methods before a create or update.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.util.Date;

public class altUsrTerm extends altUsrRecordContainer 
{	
	/**
	 * Selects the xmitResponse branch: 1 create, 2 update, 3 delete, 4 get, 5 name path, 6 open, 7
	 * close. Open and close set the status on success.
	 */
	private int m_op;		

	public altUsrTerm(altConnectBase connServ)
	{
		setConnect(connServ);
		m_eClassId = "TERM";
	}

	// Create new term
	public int createTerm(String sessionId)
	{
		// Set before anything else so that a reply handled by xmitResponse takes the create
		// branch, which stores the term id and element id returned for the new term.
		m_op = 1;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2301);

		// A name over 16 characters is rejected with -1 and the transaction built above is never
		// sent; m_termName must be non-null here or length() throws.
		if (m_termName.length() > 16)
		{
			System.out.println("The term name should not be longer than 16 characters");
			return -1;
		}
		
		parm.setValue("elementid", m_elementId);	
		parm.setValue("parenttermid", m_parentTermId);
		parm.setValue("termname", m_termName);	
		parm.setValue("termdesc", m_termDesc);
		// A non-empty m_userSClass wins; null or "" falls back to m_defaultSClass. For example,
		// m_userSClass "" sends the default class.
		if ((m_userSClass != null) && (m_userSClass.length() > 0))
			parm.setValue("SCLA", m_userSClass);
		else
			parm.setValue("SCLA", m_defaultSClass);
		parm.setValue("recordmanager", m_RecordManager);
		// Booleans and ints go out as text ("true"/"false", decimal digits); the get branch of
		// xmitResponse parses these same keys back with parseBoolean and parseInt.
		parm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		parm.setValue("dispositioninstruction", m_dispositionInstruction);
		parm.setValue("dispositionauthorityid", m_dispositionAuthority);
		parm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		parm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		parm.setValue("closeevent", Boolean.toString(m_closeEvent));
		parm.setValue("lifecycle", m_lifecycle);
		parm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		parm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		parm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		parm.setValue("borroweddays", Integer.toString(m_borrowedDays));		
		parm.setValue("namepath", m_namePath);
		// A null date is sent as an empty string, and the get branch turns empty or missing date
		// text back into null, so an absent date stays absent across a round trip.
		if (m_createdDate != null)
			parm.setValue("createddate", m_createdDate.toGMTString());
		else
			parm.setValue("createddate", "");
		parm.setValue("createdby", m_createdBy);
		if (m_lastEdited != null)
			parm.setValue("lastedited", m_lastEdited.toGMTString());
		else
			parm.setValue("lastedited", "");
		parm.setValue("status", m_status);
		parm.setValue("openstatus", m_openStatus);		
		if (m_openDate != null)
			parm.setValue("opendate",m_openDate.toGMTString());
		else
			parm.setValue("opendate", "");
		if (m_closeDate != null)
			parm.setValue("closedate",m_closeDate.toGMTString());
		else
			parm.setValue("closedate", "");

		// Custom attributes go in the data section rather than among the fixed parameters;
		// addTermAttr, updateTermAttrValue and deleteTermAttr shape this table beforehand.
		t.m_data = m_attr;

		return xmit(t);
	}


	// Update existing term
	public int updateTerm(String sessionId)
	{
		m_op = 2;

		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2303);

		// Sends the same field set as createTerm plus termid to identify the term, but without the
		// 16-character name check.
		parm.setValue("elementid", m_elementId);	
		parm.setValue("termid", m_termId);
		parm.setValue("parenttermid", m_parentTermId);
		parm.setValue("termname", m_termName);	
		parm.setValue("termdesc", m_termDesc);
		if ((m_userSClass != null) && (m_userSClass.length() > 0))
			parm.setValue("SCLA", m_userSClass);
		else
			parm.setValue("SCLA", m_defaultSClass);
		parm.setValue("recordmanager", m_RecordManager);
		parm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		parm.setValue("dispositioninstruction", m_dispositionInstruction);
		parm.setValue("dispositionauthorityid", m_dispositionAuthority);
		parm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		parm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		parm.setValue("closeevent", Boolean.toString(m_closeEvent));
		parm.setValue("lifecycle", m_lifecycle);
		parm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		parm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		parm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		parm.setValue("borroweddays", Integer.toString(m_borrowedDays));		
		parm.setValue("namepath", m_namePath);
		if (m_createdDate != null)
			parm.setValue("createddate", m_createdDate.toGMTString());
		else
			parm.setValue("createddate", "");
		parm.setValue("createdby", m_createdBy);
		if (m_lastEdited != null)
			parm.setValue("lastedited", m_lastEdited.toGMTString());
		else
			parm.setValue("lastedited", "");
		parm.setValue("status", m_status);
		parm.setValue("openstatus", m_openStatus);
		
		if (m_openDate != null)
			parm.setValue("opendate",m_openDate.toGMTString());
		else
			parm.setValue("opendate", "");
		if (m_closeDate != null)
			parm.setValue("closedate",m_closeDate.toGMTString());
		else
			parm.setValue("closedate", "");
		t.m_data = m_attr;
		
		return xmit(t);
	}


	// Delete existing term
	public int deleteTerm(String sessionId)
	{
		m_op = 3;
		altTransact t = newTransact(200, "DATA");
		// Only the element id and the security class are sent; no other field affects a delete.
		altParmHashtable parm = createParm(t, sessionId, 2302);

		// Set ID
		parm.setValue("elementid", m_elementId);
		if ((m_userSClass != null) && (m_userSClass.length() > 0))
			parm.setValue("SCLA", m_userSClass);
		else
			parm.setValue("SCLA", m_defaultSClass);
		
		return xmit(t);
	}

	
	public int getTerm(String sessionId)
	{
		m_op = 4;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2304);
		
		// Without a non-empty element id nothing is sent and -1 is returned; the name-path, open
		// and close methods follow the same guard.
		if ((m_elementId != null) && (m_elementId.length() > 0))
		{			
			parm.setValue("elementid", m_elementId);
			return xmit(t);
		}
		return -1;
	}
	
	public int getTermNamePath(String sessionId, String parentTermId)
	{
		m_op = 5;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2371);
		
		if ((m_elementId != null) && (m_elementId.length() > 0))
		{
			parm.setValue("elementid", m_elementId);
			return xmit(t);
		}
		return -1;
	}
	
	public int openTerm(String sessionId)
	{
		m_op = 6;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2382);
		
		if ((m_elementId != null) && (m_elementId.length() > 0))
		{
			parm.setValue("elementid", m_elementId);
			return xmit(t);
		}
		return -1;
	}

	public int closeTerm(String sessionId)
	{
		m_op = 7;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2383);
		
		if ((m_elementId != null) && (m_elementId.length() > 0))
		{
			parm.setValue("elementid", m_elementId);
			return xmit(t);
		}
		return -1;
		
	}
	
	public int closeTermOnly(String sessionId)
	{
		// Shares m_op 7 with closeTerm, so a successful reply also sets the status to closed; only
		// the request code sent differs.
		m_op = 7;
		altTransact t = newTransact(200, "DATA");
		altParmHashtable parm = createParm(t, sessionId, 2384);
		
		if ((m_elementId != null) && (m_elementId.length() > 0))
		{
			parm.setValue("elementid", m_elementId);
			return xmit(t);
		}
		return -1;
		
	}
	
	public void addTermAttr(String key, String value)
	{
		m_attr.setValue(key, value); 
	}

	public void updateTermAttrValue(String key, String value)
	{
		// Removing first makes the new value replace any earlier entry for the key regardless of
		// how setValue treats an existing key.
		m_attr.m_table.remove(key);
		m_attr.setValue(key, value); 
	}

	public void deleteTermAttr(String key)
	{
		m_attr.m_table.remove(key); 
	}

	public int xmitResponse(altTransact t)
	{
		// On a nonzero code the error is recorded and every operation branch is skipped, so no
		// field changes on failure; the code is returned in both cases.
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else if (m_op == 1)
		{
			altParmHashtable parm = (altParmHashtable)t.m_parm;
			if (parm != null)
			{				
				m_termId = parm.getValue("termid");
				m_elementId = parm.getValue("elementid");
			}
		}		
		else if (m_op == 2 || m_op == 3)
		{
		}
		else if (m_op == 4)
		{
			altParmHashtable parm = (altParmHashtable)t.m_parm;
			if (parm != null)
			{
				// Get term attributes
				m_elementId = parm.getValue("elementid");
				m_termTypeId = parm.getValue("termtypeid");
				m_parentTermId = parm.getValue("parenttermid");
				m_termId = parm.getValue("termid");
				m_termName = parm.getValue("termname");
				m_termDesc = parm.getValue("termdesc");
				// The class from the reply is stored as the user class, so a later update or
				// delete sends it as SCLA instead of the default.
				m_userSClass = parm.getValue("scla");
				m_RecordManager = parm.getValue("recordmanager");
				m_NARAIndicator = Boolean.parseBoolean(parm.getValue("naraindicator"));
				m_dispositionInstruction = parm.getValue("dispositioninstruction");
				m_dispositionAuthority = parm.getValue("dispositionauthorityid");
				// parseInt throws NumberFormatException if the reply lacks this key or holds
				// non-numeric text, and the fields assigned below would then keep their old
				// values.
				m_cutoffPeriod = Integer.parseInt(parm.getValue("cutoffperiod"));
				m_obsoleteEvent = Boolean.parseBoolean(parm.getValue("obsoleteevent"));
				m_closeEvent = Boolean.parseBoolean(parm.getValue("closeevent"));
				m_lifecycle = parm.getValue("lifecycle");
				m_vitalRecordIndicator = Boolean.parseBoolean(parm.getValue("vitalrecordindicator"));
				m_vitalRecordReviewPeriod = Integer.parseInt(parm.getValue("vitalrecordreviewperiod"));
				m_permanentRecordIndicator = Boolean.parseBoolean(parm.getValue("permanentrecordindicator"));
				m_borrowedDays = Integer.parseInt(parm.getValue("borroweddays"));				
				m_namePath = parm.getValue("namepath");

				String dt = parm.getValue("createddate");
				if (dt != null && dt.length() > 0)
					m_createdDate = new Date(Date.parse(dt));
				else
					m_createdDate = null;
				m_createdBy = parm.getValue("createdby");
				dt = parm.getValue("lastedited");
				if (dt != null && dt.length() > 0)
					m_lastEdited = new Date(Date.parse(dt));
				else
					m_lastEdited = null;

				m_status = parm.getValue("status");
				m_openStatus = parm.getValue("openstatus");

				dt = parm.getValue("opendate");
				if (dt != null && dt.length() > 0)
					m_openDate = new Date(Date.parse(dt));
				else
					m_openDate = null;

				dt = parm.getValue("closedate");
				if (dt != null && dt.length() > 0)
					m_closeDate = new Date(Date.parse(dt));
				else
					m_closeDate = null;				

				// parm for attr list, could be empty
				altParmHashtable a1 = (altParmHashtable)t.m_data;					
				// A missing data section keeps the current attributes; a present one replaces
				// m_attr entirely, even when it is empty.
				if (a1 != null)
					m_attr = a1;	
			}
		}
		else if (m_op == 5)
		{
			altParmHashtable parm = (altParmHashtable)t.m_parm;
			if (parm != null)
			{
				// Get name path
				m_namePath = parm.getValue("namepath");
			}
		}
		else if (m_op == 6)
			m_status = altCmnd.RM_STATUS_OPEN;
		else if (m_op == 7)
			m_status = altCmnd.RM_STATUS_CLOSE;
		return t.m_rCode;
	}	
}
