/*
 * Plain data holder for one process definition revision, with no connection or server calls of its
 * own; its public fields are assigned from outside, and getField reads them back by upper-case
 * key.
 */
package com.valdavik.apis.processwm;

/**
 * Process Definition Revision in work management.
 */
public class altWMProcDefRev
{
	// Data
	public String m_id = "";
	public String m_descr = "";
	public String m_userSClass = "";
	public String m_revNum = "";
	public String m_revIndex = "";
	public String m_xtormServer = "";
	public String m_xtormGateway = "";
	public String m_status = "";

	public altWMProcDefRev()
	{
		// Handled in altWMProcDef class.
	}

	/**
	 * Supports getField.
	 */
	public String getField(String fld)
	{
		// Keys match case-sensitively through equals, a null fld throws NullPointerException, and
		// any unknown key returns "" rather than null; m_status has no key.
		if (fld.equals("ID"))
			return m_id;
	
		if (fld.equals("DESCR"))
			return m_descr;
	
		if (fld.equals("USERSCLASS"))
			return m_userSClass;

		if (fld.equals("REVISION"))
			return m_revNum;

		if (fld.equals("REVINDEX"))
			return m_revIndex;

		if (fld.equals("XTORMSERVER"))
			return m_xtormServer;

		if (fld.equals("XTORMGATEWAY"))
			return m_xtormGateway;

		return "";
	}
}
