package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Process Definition field in work management.
 */
public class altWMProcDefField extends altApiBase
{
	// Op types
	private int m_op;

	// Data
	public String m_defId = "";
	public String m_id = "";
	public String m_descr = "";
	public String m_type = "";
	public String m_entryLength = "";
	public String m_sqlType = "";
	public String m_required = "";
	public String m_listType = "";
	private Vector m_listValues = new Vector();

	/**
	 * This constructor sets no connection, so retrieveFieldValues needs the other one.
	 */
	public altWMProcDefField()
	{
		// Handled in altWMProcDef class.
	}

	public altWMProcDefField(altConnectBase conn)
	{
		// Initialize the associated connection object.
		setConnect(conn);
	}

	/**
	 * Returns the possible values for this field.
	 */
	public int retrieveFieldValues()
	{
		// Build transact
		m_op = 1;

		// Requires m_defId, set by altWMProcDef when it builds fields.
		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		altParmHashtable hparms = createParm(
				trxn, m_defId, 2090);
		// Sends m_type, not m_id, as "fieldid".
		hparms.setValue("fieldid", m_type);
		
		return xmit(trxn);
	}

	/**
	 * xmitResponse to process(copy) the status and content of response data.
	 */
	public int xmitResponse(altTransact trxn)
	{
		if (trxn.m_rCode != 0)
			setLastError(trxn.m_errMsg, trxn.m_reason1, trxn.m_reason2);
		else if (m_op == 1)
		{
			// Separate the result per value.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			String curVal;

			// Replaced only on success; a failure keeps the earlier values.
			m_listValues.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				pRow = pResult.get(i);
				curVal = pRow.get(0);
				m_listValues.addElement(curVal);
			}
		}
		return trxn.m_rCode;
	}

	/**
	 * Supports getField.
	 */
	public String getField(String fld)
	{
		if (fld.equals("ID"))
			return m_id;
	
		if (fld.equals("DESCR"))
			return m_descr;
	
		if (fld.equals("FIELDTYPE"))
			return m_type;

		if (fld.equals("ENTRYLENGTH"))
			return m_entryLength;

		if (fld.equals("SQLTYPE"))
			return m_sqlType;

		if (fld.equals("REQUIRED"))
			return m_required;

		// m_listType has no getField name; unknown names yield "".
		return "";
	}

	/**
	 * Returns number of list values in the object.
	 */
	public int getListCount() { return m_listValues.size(); }
	/**
	 * No bounds check; an invalid row throws.
	 */
	public String getListValue(int row) { return (String) m_listValues.elementAt(row); }
}
