/*
 * Checks altWMXT against the test server: retrieveProcessSetup sends command 2067 to the PROCESS
 * agent and maps the reply's xserver and xgateway to the XTORMSERVER and XTORMGATEWAY fields.
 * connect, setTempPswd and getRealPswd then go out as $USER$ requests, and a refused 2088 returns
 * its code and error text.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;

import org.junit.Test;

public class altWMXTTest extends altWMStandInTest
{
	@Test
	public void sessionSetupConnectAndPasswords()
	{
		answer("2067", 0, "", table("xgateway", "gw1", "xserver", "srv1"), null);
		ok(2088, table("pswd", "real"), null);
		altWMXT xt = new altWMXT(m_connect);

		assertEquals(0, xt.retrieveProcessSetup());
		assertEquals(2067, last().m_cmd);
		assertEquals("PROCESS", last().m_targetAgent);
		assertEquals(altParmHashtable.class, last().m_parm.getClass());
		assertEquals("srv1", xt.getField("XTORMSERVER"));
		assertEquals("gw1", xt.getField("XTORMGATEWAY"));

		assertEquals(0, xt.connect());
		sent("$USER$", 2050);
		assertEquals(0, xt.setTempPswd("t1"));
		sent("$USER$", 2087, "temp", "t1");

		// getRealPswd appends the reply's pswd to the buffer it is given, so "was:" plus "real"
		// reads "was:real".
		StringBuffer pswd = new StringBuffer("was:");
		assertEquals(0, xt.getRealPswd(pswd));
		sent("$USER$", 2088);
		assertEquals("was:real", pswd.toString());
	}

	@Test
	public void failedPasswordLeavesBufferUntouched()
	{
		refuse(2088, "no temp password");
		altWMXT xt = new altWMXT(m_connect);
		StringBuffer pswd = new StringBuffer();

		assertEquals(3, xt.getRealPswd(pswd));
		// The refused call leaves the caller's buffer as it was.
		assertEquals("", pswd.toString());
		assertEquals("no temp password", xt.getLastError());
	}
}
