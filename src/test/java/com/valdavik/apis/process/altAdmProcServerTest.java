/*
 * Tests altAdmProcServerColl and altAdmProcServer against the $ADMIN$ target. The collection is
 * listed with 2017, and a server is created with 2018, updated with 2019 and deleted with 2020.
 * The second test checks that field rules refuse a call before anything is sent.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altAdmProcServerTest extends altAdmProcStandInTest
{
	@Test
	public void listCreateUpdateDelete()
	{
		answerData("2000/2017", table(), rows(row("x", "y", "S1", "Main", "host1", "9000", "AS"),
			row("x", "y", "S2", "Backup", "host2", "9001", "AS2")));
		altAdmProcServerColl coll = new altAdmProcServerColl(m_connect, false, null);
		assertEquals(0, coll.retrieveServers());
		sentLast("$ADMIN$", 2017);
		assertEquals(2, coll.getCollCount());
		// A second retrieve keeps two servers, not four.
		assertEquals(0, coll.retrieveServers());
		assertEquals(2, coll.getCollCount());
		assertNull(coll.findServer("S9"));
		altAdmProcServer s = coll.findServer("S2");
		assertFields(s, "DESCR", "Backup", "ADDRESS", "host2", "PORT", "9001", "ADMINSCLASS", "AS2", "DETAIL", "host2:9001");

		assertEquals(0, s.create());
		sentLast("$ADMIN$", 2018, "serverid", "S2", "descr", "Backup", "address", "host2", "port", "9001", "adminsclass", "AS2");
		// A leading zero is accepted, and the port is sent exactly as typed.
		s.m_port = "080";
		assertEquals(0, s.update());
		sentLast("$ADMIN$", 2019, "serverid", "S2", "descr", "Backup", "address", "host2", "port", "080", "adminsclass", "AS2");
		// The refused delete still reaches the server as 2020; the refusal comes from the reply.
		refuse("2000/2020");
		assertRefused(s.delete(), s);
		sentLast("$ADMIN$", 2020, "serverid", "S2");
	}

	@Test
	public void createRefusesBadFieldsWithoutSending()
	{
		altAdmProcServer s = new altAdmProcServer(m_connect, null);
		s.m_serverId = "S1";
		s.m_descr = "Main";
		s.m_address = "host1";
		s.m_port = "40000";
		// Create refuses port 40000 before sending.
		assertError(s.create(), s, "Invalid IP Port");
		s.m_port = "abc";
		// Update refuses a non-numeric port.
		assertError(s.update(), s, "Invalid IP Port");
		s.m_port = "9000";
		s.m_address = " ";
		assertError(s.create(), s, "Invalid Address (IP or Hostname)");
		s.m_serverId = "";
		// The address is still blank here, yet the id error is reported, so the id is checked
		// before the address.
		assertError(s.update(), s, "Invalid Server Id");
		assertEquals(0, m_server.count());
	}
}
