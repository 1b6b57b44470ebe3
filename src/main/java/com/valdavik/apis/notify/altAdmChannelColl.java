package com.valdavik.apis.notify;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * Holds the channels returned by one retrieve call; each element is a new altAdmChannel sharing
 * this collection's connection.
 */
public class altAdmChannelColl extends altApiBase {
	public Vector			m_channels = new Vector();	// altAdmChannel
	
	private int				m_op;
	
	private altWebMsg		m_wMsg = null;
	
	
	/*****************************************************************
	* Constructor
	******************************************************************/
	public altAdmChannelColl(altConnectBase connect, boolean saveOrg, altWebMsg wMsg) {
		this.setConnect(connect);
		// When true, xmitResponse keeps the raw reply in m_xmlData.
		m_saveOrg = saveOrg;
		m_wMsg = wMsg;
	}
	
	
	/*****************************************************************
	* retrieve - Retrieves all the Channels that exist on the system.
	* addClass - class name to be added by administrators
	* Return codes:
	* 0 	Indicates the request was processed successfully.
	* 3 	Indicates an internal error occurred. The getLastError() method can be used to determine the cause. 
	*******************************************************************/
	public int retrieve(String addClass) {
		// 3575 asks for every channel, so no parameters are set on the request.
		m_op = 1;
		
		// Build the XML string
		altTransact trans = newTransact(200, "DATA");
		createParm(trans, addClass, 3575);
		
		return xmit(trans);
	}
	
	
	/*****************************************************************
	* xmitResponse
	*******************************************************************/
	public int xmitResponse(altTransact trans) {
		if(trans.m_rCode != 0) { // Process error
			// On error the vector is left as it was, so a failed retrieve leaves the previous list
			// in place.
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
			
		} else if(m_op == 1) { // processing channel retrieve
			// Cleared first so repeated retrieves replace the list instead of adding duplicates.
			m_channels.clear(); // Insure vector is empty

			// Fill vector with data from the result
			altParmResult pr = (altParmResult)trans.m_data;
			for(int i = 0; i < pr.count(); i++) {
				altParmVector pv = pr.get(i);
				
				// Each channel gets the collection's connection and message source so it can send
				// its own update or delete.
				altAdmChannel channel = new altAdmChannel(this.getConnect(), m_wMsg);
				// Result columns 2 to 6 are the channel fields in the same order
				// altAdmChannel.create sends them.
				channel.m_channelId		= pv.get(2);
				channel.m_descr			= pv.get(3);
				channel.m_implClass		= pv.get(4);
				channel.m_idAttr		= pv.get(5);
				channel.m_adminSClass	= pv.get(6);

				m_channels.addElement(channel);
			}
		}
		
		// Capture original data if requested
		if(m_saveOrg) m_xmlData = trans.m_orgData;

		return trans.m_rCode;
	}
	

	/************************************************************************************************************
	* findChannel - Find a channel in the altAdmChannelColl by channel id
	* Input parameter:
	* channelId - Channel id to be looked up
	* 
	* Output:
	* altAdmChannel object if channel found or null if channel doesn't exist in the collection
	*************************************************************************************************************/
	public altAdmChannel findChannel(String channelId) {
		// Returns the first match, or null on no match or an empty list; comparison is
		// case-sensitive and a null id never matches.
		altAdmChannel ch = null;
		for(int i = 0; i < m_channels.size(); i++) {
			ch = (altAdmChannel)m_channels.elementAt(i);
			if(ch.m_channelId.equals(channelId)) return ch;
			ch = null;
		}
		return ch;
	}

	
	/*****************************************************************
	* getCollCount
	******************************************************************/
	public int getCollCount() {
		return m_channels.size();
	}
	
	
	/*****************************************************************
	* getCollObject
	******************************************************************/
	public altApiBase getCollObject(int i) {
		// Out-of-range indexes give null, not an exception.
		if(i < 0 || i >= m_channels.size()) return null;
		
		return (altApiBase)m_channels.elementAt(i);
	}
}
