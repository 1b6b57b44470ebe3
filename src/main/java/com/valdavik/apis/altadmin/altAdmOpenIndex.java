/*
 * Edits one index definition and its fields by sending request transactions built from the public
 * properties. Each action method sets m_op before calling xmit, and xmitResponse reads m_op to
 * decide which state a successful reply changes. Enabling stores returned SQL lines or sets the
 * status to 1, disabling sets it to 0, and the exists check sets m_exists. Create and update
 * validate required properties locally and return 3 without sending when one is missing. The field
 * methods act on the index named by m_indexId, so it must be set first.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmOpenIndex extends altApiBase
{
	// private members
	private int m_op;
	/**
	 * Optional message source; when it is null, webMsg returns the built-in default text.
	 */
	private altWebMsg m_wMsg;

	// properties
	public String m_indexId;
	public String m_descr;
	public String m_userSClass;
	public String m_adminSClass;
	public String m_userTable;
	public String m_hasElements;
	public String m_hasDuplicates;
	public String m_secureColumn;
	public String m_indexValidationModule;
	public String m_searchValidationModule;
	public String m_indexType;
	public String m_elementType;
	public String m_status;
	/**
	 * Set only by a successful enable reply; null until then.
	 */
	public altParmList m_sqlLines;
	/**
	 * Starts true and changes only on a successful exists reply that carries data.
	 */
	public boolean m_exists;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	public altAdmOpenIndex(altConnectBase connect, altWebMsg wMsg)
	{
		// save the connection
		setConnect(connect);
		m_wMsg = wMsg;

		// initialize
		m_indexId = "";
		m_descr = "";
		m_userSClass = "";
		m_adminSClass = "";
		m_userTable = "";
		m_hasElements = "";
		m_hasDuplicates = "";
		m_secureColumn = "";
		m_indexValidationModule = "";
		m_searchValidationModule = "";
		m_indexType = "";
		m_elementType = "";
		m_status = "";
		m_sqlLines = null;
		m_exists = true;
	}

	////////////////////////////////////////////////////////////////////////////
	// create the index
	public int create(String cookie)
	{
		// verify index id
		if ((m_indexId == null) || (m_indexId.trim().length() == 0))
		{
			// A null or blank value, such as three spaces that trim to length 0, records the error
			// and returns 3 with no request sent. Update applies the same three checks.
			setLastError(webMsg("alt.indexedit","Invalid Index Id"));
			return(3);
		}

		// verify description
		if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexedit","Invalid Description"));
			return(3);
		}

		// verify table name
		if ((m_userTable == null) || (m_userTable.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexedit","Invalid User Table Name"));
			return(3);
		}

		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		// Every editable property is sent, empty strings included, so the request carries the full
		// definition.
		altParmHashtable ph = createParm(t, cookie, 1141);
		ph.setValue("indexid", m_indexId);
		ph.setValue("descr", m_descr);
		ph.setValue("usersclass", m_userSClass);
		ph.setValue("adminsclass", m_adminSClass);
		ph.setValue("table", m_userTable);
		ph.setValue("haselements", m_hasElements);
		ph.setValue("hasdups", m_hasDuplicates);
		ph.setValue("securecol", m_secureColumn);
		ph.setValue("imodule", m_indexValidationModule);
		ph.setValue("smodule", m_searchValidationModule);
		ph.setValue("type", m_indexType);
		ph.setValue("etype", m_elementType);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// update the index
	public int update(String cookie)
	{
		// verify index id
		if ((m_indexId == null) || (m_indexId.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexedit","Invalid Index Id"));
			return(3);
		}

		// verify description
		if ((m_descr == null) || (m_descr.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexedit","Invalid Description"));
			return(3);
		}

		// verify table name
		if ((m_userTable == null) || (m_userTable.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexedit","Invalid User Table Name"));
			return(3);
		}

		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		// Same parameter set as create under a different request code, so a new property must be
		// added to both methods.
		altParmHashtable ph = createParm(t, cookie, 1142);
		ph.setValue("indexid", m_indexId);
		ph.setValue("descr", m_descr);
		ph.setValue("usersclass", m_userSClass);
		ph.setValue("adminsclass", m_adminSClass);
		ph.setValue("table", m_userTable);
		ph.setValue("haselements", m_hasElements);
		ph.setValue("hasdups", m_hasDuplicates);
		ph.setValue("securecol", m_secureColumn);
		ph.setValue("imodule", m_indexValidationModule);
		ph.setValue("smodule", m_searchValidationModule);
		ph.setValue("type", m_indexType);
		ph.setValue("etype", m_elementType);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// delete the index
	public int delete(String cookie)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1143);
		ph.setValue("indexid", m_indexId);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// enable the index
	public int enable(String cookie, String sql)
	{
		// setup for response
		m_op = 2;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1144);
		ph.setValue("indexid", m_indexId);
		// Enable and disable share one request code and differ in this flag; only enable also
		// passes SQL text.
		ph.setValue("enable", "1");
		ph.setValue("sql", sql);
		return(xmit(t));
	}
	
	////////////////////////////////////////////////////////////////////////////
	// exists check
	public int exists(String cookie)
	{
		// setup for response
		m_op = 4;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1145);
		ph.setValue("indexid", m_indexId);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// disable the index
	public int disable(String cookie)
	{
		// setup for response
		m_op = 3;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1144);
		ph.setValue("indexid", m_indexId);
		ph.setValue("enable", "0");
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// create field
	public int createField(String cookie, String col, String descr, String typeId, String usersClass, String pos)
	{
		// verify column name
		if ((col == null) || (col.trim().length() == 0))
		{
			setLastError(webMsg("alt.indexfields","Invalid Column Name"));
			return(3);
		}

		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1149);
		ph.setValue("indexid", m_indexId);
		ph.setValue("col", col);
		ph.setValue("descr", descr);
		ph.setValue("typeid", typeId);
		ph.setValue("usersclass", usersClass);
		ph.setValue("colorder", pos);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// update field
	public int updateField(String cookie, String col, String descr, String typeId, String usersClass)
	{
		// verify column name
		if ((col == null) || (col.trim().length() == 0))
		{
			// Unlike createField, no position is sent; order changes go through the two move
			// methods.
			setLastError(webMsg("alt.indexfields","Invalid Column Name"));
			return(3);
		}

		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1150);
		ph.setValue("indexid", m_indexId);
		ph.setValue("col", col);
		ph.setValue("descr", descr);
		ph.setValue("typeid", typeId);
		ph.setValue("usersclass", usersClass);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// delete field
	public int deleteField(String cookie, String col)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1151);
		ph.setValue("indexid", m_indexId);
		ph.setValue("col", col);
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// move field up
	public int moveFieldUp(String cookie, String col)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1152);
		ph.setValue("indexid", m_indexId);
		ph.setValue("col", col);
		// Both move methods use one request code; direction 1 means up and 2 means down.
		ph.setValue("direction", "1");
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// move field down
	public int moveFieldDown(String cookie, String col)
	{
		// setup for response
		m_op = 1;

		// create the transaction and take action
		altTransact t = newTransact(200, "DATA");
		altParmHashtable ph = createParm(t, cookie, 1152);
		ph.setValue("indexid", m_indexId);
		ph.setValue("col", col);
		ph.setValue("direction", "2");
		return(xmit(t));
	}

	////////////////////////////////////////////////////////////////////////////
	// response handler
	public int xmitResponse(altTransact t)
	{
		// check for errors
		if (t.m_rCode != 0)
		{
			// On a nonzero code only the error is recorded; the status, SQL lines and exists flag
			// keep their previous values.
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else if (m_op == 1)    // initialize
		{
		}
		else if (m_op == 2)    // enabled
		{
			// A reply with data keeps the lines in m_sqlLines and leaves m_status unchanged. Only
			// a reply without data sets m_sqlLines to null and marks the status as 1.
			m_sqlLines = (altParmList)t.m_data;
			if (t.m_data == null) m_status = "1";
		}
		else if (m_op == 3)    // disabled
		{
			m_status = "0";
		}
		else if (m_op == 4)    // check exists
		{
			altParmHashtable ph = (altParmHashtable)t.m_data;
			if (ph != null)
			{
				String s = ph.getValue("exists");
				// Any value other than yes, compared without case, sets false. A reply without
				// data leaves m_exists unchanged.
				if (s.equalsIgnoreCase("yes"))
				{
					m_exists = true;
				}
				else
				{
					m_exists = false;
				}
			}
		}

		// return the code
		return(t.m_rCode);
	}

	////////////////////////////////////////////////////////////////////////////
	// publish fields
	public String getField(String name)
	{
		// The secure column and SQL lines have no key here; unknown names return an empty string,
		// and a null name throws.
		if (name.equals("INDEXID")) return(m_indexId);
		if (name.equals("DESCR")) return(m_descr);
		if (name.equals("USERSCLASS")) return(m_userSClass);
		if (name.equals("ADMINSCLASS")) return(m_adminSClass);
		if (name.equals("USERTABLE")) return(m_userTable);
		if (name.equals("HASELEMENTS")) return(m_hasElements);
		if (name.equals("HASDUPLICATES")) return(m_hasDuplicates);
		if (name.equals("IMODULE")) return(m_indexValidationModule);
		if (name.equals("SMODULE")) return(m_searchValidationModule);
		if (name.equals("INDEXTYPE")) return(m_indexType);
		if (name.equals("ELEMENTTYPE")) return(m_elementType);
		if (name.equals("STATUS")) return(m_status);
		return("");
	}

	////////////////////////////////////////////////////////////////////////////
	// get web message
	private String webMsg(String module, String defMsg)
	{
		// get the message
		if (m_wMsg != null) return(m_wMsg.getMsg(module, defMsg));
		// Reached only without a message source, returning the caller's default text unchanged.
		return(defMsg);
	}
}
