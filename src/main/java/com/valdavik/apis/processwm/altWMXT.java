package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altWMXT extends altApiBase
{
	// current operation: 1 = retrieve setup, 2 = transact, 3 = get password
	private int m_op;
	private String m_pswd;

	// Name of XTORM gateway / server
	public String m_xtormGateway;
	public String m_xtormServer;
	
	public altWMXT(altConnectBase base)
	{
		setConnect(base);

		m_pswd  = "";

		m_xtormGateway = "";
		m_xtormServer  = "";
	}

	/////////////////////////////////////////////////////////////////////////
	/////		Prepare datas to be transmitted to server via connect object
	/////////////////////////////////////////////////////////////////////////
	public int retrieveProcessSetup()
	{
		m_op = 1;

		altTransact t = newTransact(2067, "PROCESS");

		altParmHashtable p = new altParmHashtable();
		t.m_parm = p;

		return xmit(t);
	}

	/**
	 * Connect to server
	 *
	 * @return result code, 0 on success.
	 */
	public int connect()
	{
		m_op = 2;

		altTransact t = newTransact(2000, "PROCESS");

		// parm
		createParm(t, "$USER$", 2050);

		return xmit(t);
	}

	/**
	 * Send temp password
	 *
	 * @param tmpPswd	: temp password
	 *
	 * @return result code, 0 on success.
	 */
	public int setTempPswd(String tmpPswd)
	{
		// The temp-password request shares op 2 with connect, because neither response has
		// anything to read back.
		m_op = 2;

		altTransact t = newTransact(2000, "PROCESS");

		// parm
		altParmHashtable p = createParm(t, "$USER$", 2087);
		p.setValue("temp", tmpPswd);

		return xmit(t);
	}

	/**
	 * Get real password
	 *
	 * @param pswd :	获取到的pswd追加到此处
	 *
	 * @return result code, 0 on success.
	 */
	public int getRealPswd(StringBuffer pswd)
	{
		// The getRealPswd request records m_op = 3, so the response handler stores the "pswd"
		// value in m_pswd.
		m_op = 3;

		altTransact t = newTransact(2000, "PROCESS");

		createParm(t, "$USER$", 2088);

		int rCode = xmit(t);
		// The password is appended only on success. On failure the buffer is left untouched, and a
		// caller-supplied buffer keeps any earlier contents either way.
		if (rCode == 0)
		{
			// return to outside
			pswd.append(m_pswd);
		}

		return rCode;
	}

	/////////////////////////////////////////////////////////////////////////
	/////		XMIT handlers
	/////////////////////////////////////////////////////////////////////////
	/**
	  * handle XMIT response through base object.
	  *
	  * @see altConnectBase
	  */
	public int xmitResponse(altTransact t)
	{
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else if (m_op == 1)
		{
			// Setup values are read from the response's parameter table, not from t.m_data.
			altParmHashtable p = (altParmHashtable) t.m_parm;

			// xtorm server
			m_xtormGateway = p.getValue("xgateway");
			m_xtormServer  = p.getValue("xserver");
		}
		else if (m_op == 2)
		{
			// nothing to read back
		}
		else if (m_op == 3)
		{
			altParmHashtable p = (altParmHashtable) t.m_parm;

			// password
			m_pswd = p.getValue("pswd");
		}

		return t.m_rCode;
	}

	/////////////////////////////////////////////////////////////////////////
	/////		getter/setter
	/////////////////////////////////////////////////////////////////////////
	public String getField(String fieldName)
	{
		// Unknown names return "" rather than null. A null fieldName throws NullPointerException.
		if (fieldName.equals("XTORMSERVER"))
			return m_xtormServer;
		else if (fieldName.equals("XTORMGATEWAY"))
			return m_xtormGateway;
		else
			return "";
	}
}
