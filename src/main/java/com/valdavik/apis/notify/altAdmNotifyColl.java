package com.valdavik.apis.notify;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Holds the notifications from one retrieve; each is a new altAdmNotify bound to this connection.
 */
public class altAdmNotifyColl extends altApiBase {
	public Vector			m_notifys = new Vector();	// altAdmNotify
	
	private int				m_op;
	
	private altWebMsg		m_wMsg = null;
	
	
	/*****************************************************************
	* Constructor
	******************************************************************/
	public altAdmNotifyColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg) {
		this.setConnect(connect);
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}
	
	
	/*****************************************************************
	* retrieve - Retrieves all the notifications that exist on the system.
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. *
	*******************************************************************/
	public int retrieve(String addClass) {
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		// 3585 lists every notification, so the request carries no parameters.
		createParm(trans, addClass, 3585);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* xmitResponse
	*******************************************************************/
	public int xmitResponse(altTransact trans) {
		if(trans.m_rCode != 0) { // Process error
			// A failed retrieve leaves m_notifys as it was.
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
			
		} else if(m_op == 1) { // processing notification retrieve
			// Cleared so each retrieve replaces the list rather than adding to it.
			m_notifys.clear(); // Insure vector is empty

			// Fill vector with data from the result
			altParmResult pr = (altParmResult)trans.m_data;
			for(int i = 0; i < pr.count(); i++) {
				altParmVector pv = pr.get(i);
				
				altAdmNotify notify = new altAdmNotify(this.getConnect(), m_wMsg);
				// Columns 2 to 11 map in the same order altAdmNotify.create sends its fields;
				// changing the server column order shifts every field.
				notify.m_notifyId		= pv.get(2);
				notify.m_descr			= pv.get(3);
				notify.m_component		= pv.get(4);
				notify.m_subject		= pv.get(5);
				notify.m_body			= pv.get(6);
			    notify.m_adminSClass	= pv.get(7);
			    notify.m_repeatCount	= pv.get(8);
			    notify.m_repeatInterval = pv.get(9);
			    notify.m_historyFlg		= pv.get(10);
			    notify.m_errorFlg		= pv.get(11);

				m_notifys.addElement(notify);
			}
		}
		
		// Capture original data if requested
		if(m_saveOrg) m_xmlData = trans.m_orgData;

		return trans.m_rCode;
	}
	

	/************************************************************************************************************
	* findNotify - Find a notification in the altAdmNotify objects by notification id
	* Input parameter:
	* notifyId - Notification id to be looked up
	* 
	* Output:
	* altAdmNotify object if notification found or null if it doesn't exist in the notify list
	*************************************************************************************************************/
	public altAdmNotify findNotify(String notifyId) {
		// Returns the first exact, case-sensitive match, or null when none is found or the list is
		// empty.
		altAdmNotify not = null;
		for(int i = 0; i < m_notifys.size(); i++) {
			not = (altAdmNotify)m_notifys.elementAt(i);
			if(not.m_notifyId.equals(notifyId)) return not;
			not = null;
		}
		return not;
	}

	
	/*****************************************************************
	* getCollCount
	******************************************************************/
	public int getCollCount() {
		return m_notifys.size();
	}
	
	
	/*****************************************************************
	* getCollObject
	******************************************************************/
	public altApiBase getCollObject(int i) {
		// Out-of-range indexes give null rather than throwing.
		if(i < 0 || i >= m_notifys.size()) return null;
		
		return (altApiBase)m_notifys.elementAt(i);
	}
}
