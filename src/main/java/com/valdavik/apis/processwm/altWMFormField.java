/*
 * Holds one form field's attributes as public strings and, on request, fetches that field's
 * permitted values from the server. retrieveFieldValues records operation 1 in m_op, builds a
 * "PROCESS" transaction carrying the definition id, request code 2090 and the field id, and passes
 * it to xmit. Given the reply, xmitResponse either records the error or refills the private value
 * list from the reply rows. Callers then read the values back through getListCount and
 * getListValue.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * WM start form field.
 */
public class altWMFormField extends altApiBase
{
	// Op types
	private int m_op;

	// Data
	public String m_label;
	public String m_ctrl;
	public String m_src;
	public String m_srcType;
	public String m_fldType;
	public String m_fldLength;
	public String m_fldSqlType;
	public String m_fldRequired;
	public String m_fldListType;
	private Vector m_listValues = new Vector();

	public static final String FORMCTRL_EDIT = "1";
	public static final String FORMCTRL_PLAIN = "2";
	public static final String FORMCTRL_HTML = "3";
	public static final String FORMCTRL_INSTR = "4";

	public static final String FORMSRC_FIELD = "1";
	public static final String FORMSRC_PROCEESS = "2";
	public static final String FORMSRC_PLAIN = "3";
	public static final String FORMSRC_INSTR = "4";

	public static final String LIST_NONE = "0";
	public static final String LIST_OPTIONAL = "1";
	public static final String LIST_REQUIRED = "2";

	public static final String SRCPROC_DESCRIPTION = "1";
	public static final String SRCPROC_PRIORITY = "2";
	public static final String SRCPROC_PROCSTART = "3";
	public static final String SRCPROC_ACTINSTID = "4";
	public static final String SRCPROC_FULLPROCINSTID = "5";
	public static final String SRCPROC_ACTCLASSID = "6";
	public static final String SRCPROC_HANDLER = "7";
	public static final String SRCPROC_WORKCREATE = "8";
	public static final String SRCPROC_WORKREADY = "9";
	public static final String SRCPROC_WORKRESERVE = "10";
	public static final String SRCPROC_RESERVEID = "11";
	public static final String SRCPROC_DEFID = "12";
	public static final String SRCPROC_DEFREV = "13";
	
	public altWMFormField(altConnectBase conn)
	{
		// Initialize the associated connection object.
		setConnect(conn);
	}

	/**
	 * Retrieves the possible values of a form field.
	 */
	public int retrieveFieldValues(String defId, String fldId)
	{
		// Build transact
		m_op = 1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// User parms.
		altParmHashtable hparms = createParm(
				trxn, defId, 2090);
		// The field is identified by the caller's fldId, not by any of this object's own fields.
		hparms.setValue("fieldid", fldId);
		
		return xmit(trxn);
	}

	/**
	 * xmitResponse to process(copy) the status and content of response data.
	 */
	public int xmitResponse(altTransact trxn)
	{
		// On a nonzero return code the error is recorded and the previous list values stay in
		// place; the code is returned either way so the caller sees the failure.
		if (trxn.m_rCode != 0)
			setLastError(trxn.m_errMsg, trxn.m_reason1, trxn.m_reason2);
		else if (m_op == 1)
		{
			// Separate the result per value.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			String curVal;

			// Clearing first makes each successful retrieval replace the list rather than append
			// to it; an empty result leaves an empty list.
			m_listValues.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				pRow = pResult.get(i);
				// Only column 0 of each row is kept; rows ("A") and ("B") give the list ["A",
				// "B"].
				curVal = pRow.get(0);
				m_listValues.addElement(curVal);
			}
		}
		return trxn.m_rCode;
	}

	/**
	 * Returns number of list values in the object.
	 */
	public int getListCount() { return m_listValues.size(); }
	/**
	 * No bounds check here: a row outside 0 to getListCount()-1 makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getListValue(int row) { return (String) m_listValues.elementAt(row); }
}
