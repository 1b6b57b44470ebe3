/*
 * Tests of altAdmServerColl and altAdmServer against canned replies from altAdmStandInBase. The
 * collection is loaded with command 1200, and a single server is created with 1201, updated with
 * 1202, deleted with 1203 and restarted with 23. The test then checks the field rules that refuse
 * a call. The helpers ok, failsWith and refused wrap each call with the command and outcome it
 * should produce.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altAdmServerTest extends altAdmStandInBase
{
	@Test
	public void listsServers()
	{
		rows("200/1200", row("S1", "Main", "10.0.0.1", "3000", "ADM"), row("S2", "Spare", "spare", "3001", ""));
		altAdmServerColl coll = new altAdmServerColl(m_connect, false, null);
		ok(1200, () -> coll.retrieveServers("sess"));
		assertEquals(2, coll.getCollCount());
		// A second retrieve still leaves two servers, so reloading does not append the rows again.
		ok(1200, () -> coll.retrieveServers("sess"));
		assertEquals(2, coll.getCollCount());
		altAdmServer s = coll.findServer("S1");
		assertEquals("Main|10.0.0.1|3000|ADM|10.0.0.1:3000", fields(s, "DESCR", "ADDRESS", "PORT",
			"ADMINSCLASS", "DETAIL"));
		assertNull(coll.findServer("S3"));
		failsWith("200/1200", coll, () -> coll.retrieveServers("sess"));
	}

	@Test
	public void createsUpdatesDeletesAndRestartsAServer()
	{
		altAdmServer s = new altAdmServer(m_connect, null);
		s.m_serverId = "S1";
		s.m_descr = "Main";
		s.m_address = "host1";
		s.m_port = "32767";
		s.m_adminSClass = "ADM";
		ok(1201, () -> s.create("sess"), "serverid=S1", "descr=Main", "address=host1", "port=32767",
			"adminsclass=ADM", "hasdataserver=0");
		s.m_port = "40000";
		// Update carries the same fields as create except hasdataserver, which is absent from its
		// table.
		assertNull(ok(1202, () -> s.update("sess"), "serverid=S1", "descr=Main", "address=host1", "port=40000",
			"adminsclass=ADM").m_table.get("hasdataserver"));
		ok(1203, () -> s.delete("sess"), "serverid=S1");
		// Restart takes no session and goes out as command 23 to the DATA agent.
		assertEquals(0, s.restart());
		assertEquals(23, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		failsWith("23", s, () -> s.restart());

		// Port 40000 was accepted by update above, but create refuses it; 32767 passed create.
		refused(s, "Invalid IP Port", () -> s.create("sess"));
		s.m_port = "-1";
		refused(s, "Invalid IP Port", () -> s.create("sess"));
		s.m_port = "80a";
		refused(s, "Invalid IP Port", () -> s.create("sess"));
		refused(s, "Invalid IP Port", () -> s.update("sess"));
		// The port is still 80a here, yet the address error is reported, so the address is checked
		// before the port.
		s.m_address = " ";
		refused(s, "Invalid Address (IP or Hostname)", () -> s.create("sess"));
		// With both address and port also bad, the description error wins, so the description is
		// checked before them.
		s.m_descr = "";
		refused(s, "Invalid Description", () -> s.update("sess"));
		// A null id is reported ahead of every other bad field.
		s.m_serverId = null;
		refused(s, "Invalid Server Id", () -> s.create("sess"));
	}
}
