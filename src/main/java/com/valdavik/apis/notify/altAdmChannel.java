package com.valdavik.apis.notify;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

/**
 * Client for one notification channel; the public fields are the request payload for create and
 * update and are filled by altAdmChannelColl and altAdmNotify from result rows.
 */
public class altAdmChannel extends altApiBase {
	public  String			m_channelId = "";
	public  String			m_descr = "";
	public  String			m_implClass = "";
	public  String			m_idAttr = "";
	public  String			m_adminSClass = "";
	private int				m_op;
	/**
	 * Starts as an empty result, so the attribute getters report zero attributes until
	 * retrieveAttrs succeeds.
	 */
	private altParmResult	m_attrs = new altParmResult();
	
	private altWebMsg		m_wMsg = null;
	
	
	/*****************************************************************
	* Constructor
	******************************************************************/
	public altAdmChannel(altConnectBase connect, altWebMsg wMsg) {
		this.setConnect(connect);
		m_wMsg = wMsg;
	}

	
	/*****************************************************************
	* create - creates the channel using the data in the channel class.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. 
	*******************************************************************/
	public int create(String addClass) {
		// m_op records which request is in flight so xmitResponse knows how to read the reply; 1
		// means the reply carries no data to keep.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// 3577 selects the create request; each method in this class sends its own number, and
		// copying a method without changing it sends the wrong request.
		altParmHashtable parm = createParm(trans, addClass, 3577);
		// Sends all five fields; unset fields go out as empty strings, never null, because of the
		// field initialisers.
		parm.setValue("channelid", m_channelId);
		parm.setValue("descr", m_descr);
		parm.setValue("implclass", m_implClass);
		parm.setValue("idattr", m_idAttr);
		parm.setValue("adminsclass", m_adminSClass);
		
		// The return code comes from xmitResponse, which updates this object's state before the
		// caller gets the result.
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* update - updates the channel identified by channelid with the data in the channel class.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int update(String addClass) {
		// Same payload as create; only the request number 3578 differs, and channelid picks which
		// channel is changed.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3578);
		parm.setValue("channelid", m_channelId);
		parm.setValue("descr", m_descr);
		parm.setValue("implclass", m_implClass);
		parm.setValue("idattr", m_idAttr);
		parm.setValue("adminsclass", m_adminSClass);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* delete - deletes the channel identified by channelid.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int delete(String addClass) {
		// Only channelid is sent, so the other fields do not need to be set before a delete.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3579);
		parm.setValue("channelid", m_channelId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* addAttr - adds an attribute to an existing Channel.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	The attribute is added successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int addAttr(String addClass, String attr, String value) {
		// The attribute is added on the server only; m_attrs stays stale until retrieveAttrs runs
		// again.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3580);
		parm.setValue("channelid", m_channelId);
		parm.setValue("attr", attr);
		parm.setValue("value", value);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* removeAttr - removes an attribute from the Channel's attribute list.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int removeAttr(String addClass, String attr) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3581);
		parm.setValue("channelid", m_channelId);
		parm.setValue("attr", attr);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* retrieveAttrs - Retrieves all the User Attributes for the Channel identified by channelid.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int retrieveAttrs(String addClass) {
		// Mode 2 makes xmitResponse replace m_attrs with the returned rows.
		m_op = 2;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3576);
		parm.setValue("channelid", m_channelId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* xmitResponse
	*******************************************************************/
	public int xmitResponse(altTransact trans) {
		// On failure the error text is stored and the code returned before any state changes, so
		// m_attrs keeps the previous successful result.
		if(trans.m_rCode != 0) { // Process error
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
			return trans.m_rCode;
		}
		
		// Process the data
		if(m_op == 1) { // processing create, update, delete, addAttr, removeAttr
			// Nothing to do
			
		} else if(m_op == 2) { // processing retrieveAttrs
			// Assumes the reply data is an altParmResult; any other type throws ClassCastException
			// here.
			m_attrs = (altParmResult)trans.m_data;
			
		}

		return trans.m_rCode;
	}
	
	
	/************************************************************************************************************
	* getAttrCount - Return number of user defined attrs available
	*************************************************************************************************************/
	public int getAttrCount() {
		// Reflects only the last successful retrieveAttrs, or zero if none has run.
		return m_attrs.count();
	}
	
	
	/************************************************************************************************************
	* getAttrName - Return attr name at index. Index starts at 0
	*************************************************************************************************************/
	public String getAttrName(int index) {
		// Index must be in 0 to getAttrCount()-1; the attribute name is column 2 of the row.
		altParmVector pv = m_attrs.get(index);
		return pv.get(2);
	}
	
	
	/************************************************************************************************************
	* getAttrValue - Return attr value at index. Index starts at 0
	*************************************************************************************************************/
	public String getAttrValue(int index) {
		// The attribute value is column 3, next to the name in column 2.
		altParmVector pv = m_attrs.get(index);
		return pv.get(3);
	}
	
	
	/************************************************************************************************************
	* setErr	- Set lastError to a non-connection error
	*************************************************************************************************************/
	private int setErr(String errCode, String errStr) {
		// When a message source is given, the code is looked up there with errStr as the fallback;
		// the method always returns 3, the internal-error code.
		if(m_wMsg != null) errStr = m_wMsg.getMsg(errCode, errStr);
		setLastError(errStr);
		return 3;
	}
	
	
	/************************************************************************************************************
	* isBlank - Determine if string is blank
	*************************************************************************************************************/
	private boolean isBlank(String data) {
		// Counts only null or zero length as blank; a string of spaces is not blank.
		if(data == null || data.length() == 0) return true;
		return false;
	}
}
