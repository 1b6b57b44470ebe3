/*
 * Describes one field of a process start form and fetches the list values allowed for it.
 * retrieveFieldValues sends a 2090 PROCESS request under m_defId. A successful reply replaces
 * m_listValues, which getListCount and getListValue then expose by position.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMStartFormField extends altApiBase
{
	public static final String FORMCTRL_EDIT = "1";
	public static final String FORMCTRL_HTML = "3";
	public static final String FORMCTRL_INSTR = "4";

	public static final String FORMSRC_FIELD = "1";
	public static final String FORMSRC_PROCEESS = "2";
	public static final String FORMSRC_PLAIN = "3";
	public static final String FORMSRC_INSTR = "4";
	
	public static final String SRCPROC_DESCRIPTION = "1";
	public static final String SRCPROC_PRIORITY = "2";

	public static final String LIST_NONE = "0";
	public static final String LIST_OPTIONAL = "1";
	public static final String LIST_REQUIRED = "2";
	
	/**
	 * Set to 1 by retrieveFieldValues; any other value makes xmitResponse skip reading rows.
	 */
	private int m_op;

	/**
	 * Holds the String values read from column 0 of the last successful retrieve.
	 */
	private Vector m_listValues = new Vector();
	
	public String m_defId;
	public String m_label;
	public String m_ctrl;
	public String m_src;
	public String m_srcType;
	public String m_fldType;
	public String m_fldLength;
	public String m_fldSqlType;
	public String m_fldRequired;
	public String m_fldListType;
	
	public altWMStartFormField(altConnectBase cb)
	{
		super();
		setConnect(cb);
	}
	
	/**
	 * m_defId and m_fldType must be set first; m_fldType is the value sent as the fieldid key.
	 */
	public int retrieveFieldValues()
	{    	
		m_op = 1;
		
		altTransact xact = newTransact(2000,"PROCESS");
		altParmHashtable parm = createParm(xact,m_defId,2090);
		parm.setValue("fieldid",m_fldType);
		
		return xmit(xact);
	}

	public int xmitResponse(altTransact xact)
	{
		
		// On error, the list values from the previous retrieve stay in place.
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg,xact.m_reason1,xact.m_reason2);
		else if(m_op == 1)
		{
			altParmResult res = (altParmResult)xact.m_data;
			// Each row supplies a list value from column 0. A null res leaves the list
			// empty.
			m_listValues.clear();
			 
			for ( int i = 0; res != null && i < res.count(); i++ )
			{
				altParmVector vec = res.get(i);

				m_listValues.addElement(vec.get(0));
			}
		}
		
		return xact.m_rCode;
		
	}

	public int getListCount()
	{
		return m_listValues.size();
	}
	
	/**
	 * inx must lie between 0 and getListCount()-1; otherwise elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getListValue(int inx)
	{
		return (String)m_listValues.elementAt(inx);
	}
	
}
