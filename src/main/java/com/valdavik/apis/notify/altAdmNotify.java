package com.valdavik.apis.notify;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Client for one admin notification; the public fields are the create and update payload and are
 * filled by altAdmNotifyColl from result rows.
 */
public class altAdmNotify extends altApiBase {
	public String			m_notifyId = "";
	public String			m_descr = "";
	public String			m_component = "";
	public String			m_subject = "";
	public String			m_body = "";
	public String			m_adminSClass = "";
	/**
	 * Repeat and flag values are kept and sent as strings; no conversion or range check is done
	 * here.
	 */
	public String			m_repeatCount = "";
	public String			m_repeatInterval = "";
	public String			m_historyFlg = "";
	public String			m_errorFlg = "";
	private int				m_op;
	
	private altWebMsg		m_wMsg = null;
	
	/**
	 * Starts empty, so getToCount is zero and isToExists is false until retrieveTos succeeds.
	 */
	private altParmResult	m_tos = new altParmResult();
	private Vector			m_channels = new Vector(); // altAdmChannel
	
	
	/*****************************************************************
	* Constructor
	******************************************************************/
	public altAdmNotify(altConnectBase connect, altWebMsg wMsg) {
		this.setConnect(connect);
		m_wMsg = wMsg;
	}
	
	
	/*****************************************************************
	* create - creates the notification using the data in this class.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. *
	*******************************************************************/
	public int create(String addClass) {
		// Mode 1 means the reply carries nothing to keep.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// 3588 selects notification create; all ten fields are sent, with unset ones as empty
		// strings.
		altParmHashtable parm = createParm(trans, addClass, 3588);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("descr", m_descr);
		// The field m_component is sent under the key comp.
		parm.setValue("comp", m_component);
		parm.setValue("subject", m_subject);
		parm.setValue("body", m_body);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("repeatcnt", m_repeatCount);
		parm.setValue("repeatint", m_repeatInterval);
		parm.setValue("historyflg", m_historyFlg);
		parm.setValue("errorflg", m_errorFlg);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* update - updates the notification identified by notifyid with the data in this class.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int update(String addClass) {
		// Same payload as create under request 3589; notifyid picks the notification to change.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3589);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("descr", m_descr);
		parm.setValue("comp", m_component);
		parm.setValue("subject", m_subject);
		parm.setValue("body", m_body);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("repeatcnt", m_repeatCount);
		parm.setValue("repeatint", m_repeatInterval);
		parm.setValue("historyflg", m_historyFlg);
		parm.setValue("errorflg", m_errorFlg);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* delete - deletes the notification identified by notifyid.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int delete(String addClass) {
		// Only notifyid is needed for a delete.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3590);
		parm.setValue("notifyid", m_notifyId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* addTo - adds a token or group to an existing Admin notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int addTo(String addClass, String toId, String toType) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// toId is sent as dest and toType as type; m_tos is not updated until retrieveTos runs
		// again.
		altParmHashtable parm = createParm(trans, addClass, 3591);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("dest", toId);
		parm.setValue("type", toType);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* removeTo - removes a token or group from an existing Admin notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int removeTo(String addClass, String toId, String type) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// The pair dest and type identifies the recipient to remove, matching the name and type
		// pair isToExists checks.
		altParmHashtable parm = createParm(trans, addClass, 3592);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("dest", toId);
		parm.setValue("type", type);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* addChannel - adds a channel to an existing Admin notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int addChannel(String addClass, String channelId) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// Only the server link changes; the local m_channels list is refreshed only by
		// retrieveChannels.
		altParmHashtable parm = createParm(trans, addClass, 3593);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("channelid", channelId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* removeChannel - removes a channel from an existing Admin notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause.
	*******************************************************************/
	public int removeChannel(String addClass, String channelId) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3594);
		parm.setValue("notifyid", m_notifyId);
		parm.setValue("channelid", channelId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* retrieveTos - Retrieves the list of tokens and/or groups for this notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. *
	*******************************************************************/
	public int retrieveTos(String addClass) {
		// Mode 2 makes xmitResponse replace m_tos with the reply.
		m_op = 2;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3586);
		parm.setValue("notifyid", m_notifyId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* retrieveChannels - Retrieves the list of channels for this notification.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. *
	*******************************************************************/
	public int retrieveChannels(String addClass) {
		// Mode 3 makes xmitResponse rebuild m_channels from the reply rows.
		m_op = 3;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable parm = createParm(trans, addClass, 3587);
		parm.setValue("notifyid", m_notifyId);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* xmitResponse
	*******************************************************************/
	public int xmitResponse(altTransact trans) {
		// On error, m_tos and m_channels keep their earlier contents.
		if(trans.m_rCode != 0) { // Process error
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
			return trans.m_rCode;
		}
		
		// Process the data
		if(m_op == 1) { // processing create, update, delete, addTo, removeTo, addChannel, removeChannel
			// Nothing to do
			
		} else if(m_op == 2) { // processing retrieveTos
			// Assumes the reply data is an altParmResult; any other type throws ClassCastException
			// here.
			m_tos = (altParmResult)trans.m_data;
			
		} else if(m_op == 3) { // processing retrieveChannels
			// Cleared before filling so a repeat call does not duplicate channels.
			m_channels.clear(); // Insure vector is empty

			// Fill vector with data from the result
			altParmResult pr = (altParmResult)trans.m_data;
			for(int i = 0; i < pr.count(); i++) {
				altParmVector pv = pr.get(i);
				
				altAdmChannel channel = new altAdmChannel(this.getConnect(), m_wMsg);
				// Same column layout, 2 to 6, that altAdmChannelColl uses for channel rows.
				channel.m_channelId		= pv.get(2);
				channel.m_descr			= pv.get(3);
				channel.m_implClass		= pv.get(4);
				channel.m_idAttr		= pv.get(5);
				channel.m_adminSClass	= pv.get(6);

				m_channels.addElement(channel);
			}
		}
		
		return trans.m_rCode;
	}
	
	
	/************************************************************************************************************
	* getToCount - Return number of Tos available
	*************************************************************************************************************/
	public int getToCount() {
		return m_tos.count();
	}
	
	
	/************************************************************************************************************
	* getToName - Return To name at index. Index starts at 0
	*************************************************************************************************************/
	public String getToName(int index) {
		// Index must be in 0 to getToCount()-1; the recipient name is column 2 and its type column
		// 3.
		altParmVector pv = m_tos.get(index);
		return pv.get(2);
	}
	
	
	/************************************************************************************************************
	* getToType - Return To type at index. Index starts at 0
	*************************************************************************************************************/
	public String getToType(int index) {
		altParmVector pv = m_tos.get(index);
		return pv.get(3);
	}
	

	/*****************************************************************
	* isToExists
	******************************************************************/
	public boolean isToExists(String name, String type) {
		// Linear scan that needs an exact, case-sensitive match on both name and type, so the same
		// name with another type returns false.
		for(int i = 0; i < getToCount(); i++) {
			String toName = getToName(i);
			String toType = getToType(i);
			if(toName.equals(name) && toType.equals(type)) return true;
		}
		return false;
	}
	
	
	/*****************************************************************
	* getChannelCollCount - Determine number of channels available
	******************************************************************/
	public int getChannelCollCount() {
		return m_channels.size();
	}

	
	/*****************************************************************
	* getChannelCollObject - Return object at index
	******************************************************************/
	public altApiBase getChannelCollObject(int index) {
		// Out-of-range indexes give null, not an exception.
		if(index < 0 || index >= m_channels.size()) return null;
		
		return (altApiBase)m_channels.elementAt(index);
	}

	
	/*****************************************************************
	* findChannelCollObject - Find a channel by channel id
	******************************************************************/
	public altAdmChannel findChannelCollObject(String channelId) {
		// Returns the first channel with an exact match, or null if none matches.
		for(int i=0; i < m_channels.size(); i++) {
			altAdmChannel channel = (altAdmChannel)m_channels.elementAt(i);
			if(channel.m_channelId.equals(channelId)) return channel;
		}
		return null;
	}

	/************************************************************************************************************
	* setErr	- Set lastError to a non-connection error
	*************************************************************************************************************/
	private int setErr(String errCode, String errStr) {
		// Returns 3, the internal-error code, after storing the message, looked up first if a
		// message source is set.
		if(m_wMsg != null) errStr = m_wMsg.getMsg(errCode, errStr);
		setLastError(errStr);
		return 3;
	}
	
	/************************************************************************************************************
	* isBlank - Determine if string is blank
	*************************************************************************************************************/
	private boolean isBlank(String data) {
		// Only null or zero length counts as blank.
		if(data == null || data.length() == 0) return true;
		return false;
	}
}
