package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;

/**
 * API class to get the process definition activity.
 */
public class altWMProcDefAct extends altApiBase
{
	// Op types
	private int m_op;
	/**
	 * Filled by altWMProcDef when activities are retrieved; no connection is set.
	 */
	public String m_defId = "";
	public String m_id = "";
	public String m_descr = "";
	public String m_handlerType = "";
	public String m_handler = "";

	public altWMProcDefAct()
	{
		// Handled in altWMProcDef class.
	}
}
