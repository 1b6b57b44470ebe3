/*
 * Holds one index's settings and sends DATA requests that create, update, delete, enable or
 * disable it, and that add, change, remove or reorder its fields. Each action stores an operation
 * code in m_op, builds its parameters with createParm and returns the result of xmit. On a
 * successful reply xmitResponse uses that code to keep m_status in step: enable leaves "1" and
 * disable leaves "0", so the object shows the new state without another retrieval. Field methods
 * address the index through m_indexId, which must be set first.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmDataIndex extends altApiBase {
	/**
	 * 1 for changes needing no local follow-up, 2 for enable, 3 for disable.
	 */
	private int m_op;
	private altWebMsg w_msg = null;

	public String m_indexId = "";
	public String m_descr = "";
	public String m_userSClass = "";
	public String m_adminSClass = "";
	public String m_php = "";
	public String m_workspace = "";
	public String m_searchValidationModule = "";
	/**
	 * Not sent by create or update; set from retrieved data or by a successful enable or disable.
	 */
	public String m_status = "";

	public altAdmDataIndex(altConnectBase connect, altWebMsg wm) {
		setConnect(connect);
		w_msg = wm;
	}

	/**
	 * Returns 3 without sending when the id or description is null or blank; a value of only
	 * spaces counts as blank.
	 */
	public int create(String userId) {
		if (m_indexId == null || m_indexId.trim().length() == 0) {
			setLastError(webMsg("alt.indexedit", "Invalid Index Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("alt.indexedit", "Invalid Description"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 256);
		parm.setValue("indexid", m_indexId);
		parm.setValue("descr", m_descr);
		parm.setValue("usersclass", m_userSClass);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("php", m_php);
		parm.setValue("workspace", m_workspace);
		parm.setValue("smodule", m_searchValidationModule);

		return (xmit(xact));
	}

	/**
	 * Sends the same parameter set as create, as request 257 rather than 256.
	 */
	public int update(String userId) {
		if (m_indexId == null || m_indexId.trim().length() == 0) {
			setLastError(webMsg("alt.indexedit", "Invalid Index Id"));
			return 3;
		}
		if (m_descr == null || m_descr.trim().length() == 0) {
			setLastError(webMsg("alt.indexedit", "Invalid Description"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 257);
		parm.setValue("indexid", m_indexId);
		parm.setValue("descr", m_descr);
		parm.setValue("usersclass", m_userSClass);
		parm.setValue("adminsclass", m_adminSClass);
		parm.setValue("php", m_php);
		parm.setValue("workspace", m_workspace);
		parm.setValue("smodule", m_searchValidationModule);

		return (xmit(xact));
	}

	public int delete(String userId) {
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 258);
		parm.setValue("indexid", m_indexId);
		return (xmit(xact));
	}

	/**
	 * Enable and disable share request 259 and differ only in the enable value, "1" or "0", and in
	 * the m_op code that tells xmitResponse which status to record.
	 */
	public int enable(String userId) {
		m_op = 2;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 259);
		parm.setValue("indexid", m_indexId);
		parm.setValue("enable", "1");
		return (xmit(xact));
	}

	public int disable(String userId) {
		m_op = 3;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 259);
		parm.setValue("indexid", m_indexId);
		parm.setValue("enable", "0");
		return (xmit(xact));
	}

	/**
	 * Only fieldId is checked. size and order are sent as decimal strings, so size 40 and order 3
	 * become "40" and "3"; the other strings go out as given.
	 */
	public int createField(String userId, String fieldId, String descr,
			String map, int size, String mask, String searchValidationModule, int order ) {
		if (fieldId == null || fieldId.trim().length() == 0) {
			setLastError(webMsg("alt.indexfields", "Invalid Column Name"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 260);
		parm.setValue("indexid", m_indexId);
		parm.setValue("id", fieldId);
		parm.setValue("descr", descr);
		parm.setValue("map", map);
		parm.setValue("size", Integer.toString(size));
		parm.setValue("mask", mask);
		parm.setValue("searchvm", searchValidationModule);
		parm.setValue( "order", Integer.toString( order ));

		return (xmit(xact));
	}

	/**
	 * Same as createField minus the order parameter; position changes go through moveFieldUp and
	 * moveFieldDown instead.
	 */
	public int updateField(String userId, String fieldId, String descr,
			String map, int size, String mask, String searchValidationModule) {
		if (fieldId == null || fieldId.trim().length() == 0) {
			setLastError(webMsg("alt.indexfields", "Invalid Column Name"));
			return 3;
		}

		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 261);
		parm.setValue("indexid", m_indexId);
		parm.setValue("id", fieldId);
		parm.setValue("descr", descr);
		parm.setValue("map", map);
		parm.setValue("size", Integer.toString(size));
		parm.setValue("mask", mask);
		parm.setValue("searchvm", searchValidationModule);

		return (xmit(xact));
	}

	/**
	 * fieldName gets no local check and is sent as given.
	 */
	public int deleteField(String userId, String fieldName) {
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		altParmHashtable parm = createParm(xact, userId, 262);
		parm.setValue("indexid", m_indexId);
		parm.setValue("id", fieldName);
		return (xmit(xact));
	}

	/**
	 * Uses request 263 with direction "1"; moveFieldDown sends the same request with "2".
	 */
	public int moveFieldUp( String userId, String fieldName ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 263);
		parm.setValue( "indexid", m_indexId );
		parm.setValue( "id", fieldName );
		parm.setValue( "direction", "1" );
		return( xmit( xact ));
	}

	public int moveFieldDown( String userId, String fieldName ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 263);
		parm.setValue( "indexid", m_indexId );
		parm.setValue( "id", fieldName );
		parm.setValue( "direction", "2" );
		return( xmit( xact ));
	}

	public int xmitResponse(altTransact xact) {
		// A failed reply stores the error and leaves m_status unchanged; on success, m_op 2 or 3
		// sets it.
		if (xact.m_rCode != 0) {
			setLastError(xact.m_errMsg, xact.m_reason1, xact.m_reason2);
		} else {
			if (m_op == 1) { // update
			} else if (m_op == 2) { // enable
				m_status = "1";
			} else if (m_op == 3) { // disable
				m_status = "0";
			}
		}

		return xact.m_rCode;
	}

	public String getField(String fieldId) {
		String val = "";
		return val;
	}

	/**
	 * Uses w_msg to look up the text for key when one was supplied, otherwise returns the default
	 * text.
	 */
	private String webMsg(String key, String defMsg) {
		if (w_msg != null) {
			return (w_msg.getMsg(key, defMsg));
		}
		return (defMsg);
	}
}
