/*
 * Checks that a socket server capped at two links drops client a's link when a third client
 * connects. The test itself receives each transaction and answers it with the same command on the
 * request's return link.
 */
package com.valdavik.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

public class altSockSrvrTest implements altTransactInIF
{
	private altSockSrvr m_srvr;

	public void newTransaction(altTransact in)
	{
		altTransact out = new altTransact();
		out.m_cmd = in.m_cmd;
		out.m_flags = altTransact.RSP;
		out.m_returnLink = in.m_returnLink;
		m_srvr.sendOut(out);
	}

	public void errorTransaction(altTransact t, String reason) {}
	public void errorListening(String errMsg) {}
	public void errorLog(String msg) {}
	public void trace(String msg) {}

	@After
	public void stop()
	{
		m_srvr.terminate();
	}

	private static altTransact call(altSockClient c, int cmd) throws Exception
	{
		altTransact t = new altTransact();
		t.m_cmd = cmd;
		altTransact r = c.Transact(t);
		// Gives the server time to handle the link before the next client acts.
		Thread.sleep(30);
		return r;
	}

	@Test
	public void linkCapEvictsTheLeastRecentlyUsedLink() throws Exception
	{
		int port = altStandInTestBase.freePort();
		// The last argument, 2, caps the links the server keeps open.
		m_srvr = new altSockSrvr(this, port, new Hashtable(), 0, "", "", 0, 2);
		m_srvr.initialize();
		altSockClient a = new altSockClient("localhost", port);
		altSockClient b = new altSockClient("localhost", port);
		altSockClient c = new altSockClient("localhost", port);
		assertEquals(1, call(a, 1).m_cmd);
		assertEquals(2, call(b, 2).m_cmd);
		assertEquals(3, call(c, 3).m_cmd);

		altParmHashtable props = new altParmHashtable();
		m_srvr.getProps(props);
		assertEquals("2", props.getValue("connects"));
		// The link of a, used longest ago, was dropped, so its call returns null while b and c
		// still get answers.
		assertNull(call(a, 4));
		assertNotNull(call(b, 5));
		assertNotNull(call(c, 6));
		a.Close();
		b.Close();
		c.Close();
	}
}
