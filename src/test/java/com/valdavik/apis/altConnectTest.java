/*
 * Sends the same generic request through three socket connection kinds, each from altConnectBase,
 * and checks what the server received from each. The simple connection sends an empty user. The
 * secure one sends its user and password. The shared m_connect also sends the auth code set on it.
 * Two more tests cover a coded error reply and a port that has no listener.
 */
package com.valdavik.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altConnectTest extends altStandInTestBase
{
	/**
	 * Builds a generic api for command 200, target DATA, id COMP and sub command 1234, and sends
	 * name=value. A zero return must bring back "ok:" plus the value as the first result. Any
	 * other return must leave "Refused" as the last error. The code is returned so each caller
	 * asserts its own expected value.
	 */
	private int send(altConnectBase connect, String value)
	{
		altApiGeneric api = new altApiGeneric(connect, 200, "DATA", "COMP", 1234);
		altParmHashtable ap = new altParmHashtable();
		ap.setValue("name", value);
		int rc = api.transact(ap);
		if (rc == 0)
			assertEquals("ok:" + value, ((altParmVector)api.m_results).get(0));
		else
			assertEquals("Refused", api.getLastError());
		return rc;
	}

	@Test
	public void transactsOverEachSocketConnection()
	{
		altParmVector data = new altParmVector();
		data.add("ok:x");
		// One queued answer serves all three sends below, since each one sends the value x.
		answer("200/1234/name=x", 0, "", null, data);

		assertEquals(0, send(new altConnectSimple("localhost", m_port, "simple"), "x"));
		altTransact in = last();
		assertEquals(200, in.m_cmd);
		assertEquals("DATA", in.m_targetAgent);
		assertEquals("simple", in.m_srcAgent);
		assertEquals("COMP", in.m_parm.m_id);
		assertEquals(1234, in.m_parm.m_subCmd);
		assertEquals("x", in.m_parm.getValue("name"));
		assertEquals("", in.m_user);

		assertEquals(0, send(new altConnectSimpleSecure("localhost", m_port, "secure", "ann", "pw1"), "x"));
		assertEquals("ann", last().m_user);
		assertEquals("pw1", last().m_pswd);

		m_connect.setAuthCode("AC9");
		assertEquals(0, send(m_connect, "x"));
		assertEquals("tester", last().m_user);
		assertEquals("secret", last().m_pswd);
		assertEquals("AC9", last().m_authCode);
		// Three requests reached the server, one for each connection.
		assertEquals(3, m_server.count());
	}

	@Test
	public void anErrorAnswerGivesItsCodeAndMessage()
	{
		// The error reply carries code 3 and the message "Refused", so send takes its else branch
		// and returns 3.
		answer("200/1234", 3, "Refused", null, null);
		assertEquals(3, send(m_connect, "y"));
	}

	@Test
	public void aPortWithNothingListeningGives11() throws Exception
	{
		// freePort gives a port with nothing listening, so the connect fails before any request is
		// sent.
		altApiGeneric api = new altApiGeneric(new altConnectData("localhost", freePort(), "c", "u", "p"), 200, "DATA", "COMP", 1);
		assertEquals(11, api.transact(new altParmHashtable()));
		// The message is the xmit prefix followed by further text; the second assertion checks
		// that text is not empty.
		assertTrue(api.getLastError(), api.getLastError().startsWith("altConnectData::xmit --> "));
		assertTrue(api.getLastError().length() > "altConnectData::xmit --> ".length());
	}
}
