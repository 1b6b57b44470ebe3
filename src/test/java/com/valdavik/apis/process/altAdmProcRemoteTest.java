package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altAdmProcRemoteTest extends altAdmProcStandInTest
{
	@Test
	public void listSubsetAndEdits()
	{
		// Columns three to seven are the server, agent id, description, agent type and admin
		// security class.
		answerData("2000/2021", table(), rows(row("x", "y", "S1", "AG1", "First", "SOAP", "AS"),
			row("x", "y", "S2", "AG2", "Second", "SOAP", "AS"), row("x", "y", "S1", "AG3", "Third", "JMS", "AS3")));
		altAdmProcRemoteColl coll = new altAdmProcRemoteColl(m_connect, false);
		assertEquals(0, coll.retrieveAgents("SOAP"));
		sentLast("$ADMIN$", 2021, "type", "SOAP");
		assertEquals(3, coll.getCollCount());
		assertNull(coll.findAgent("AG9"));

		// The subset keeps the S1 agents, AG1 and AG3, as the same objects rather than copies.
		altAdmProcRemoteColl sub = coll.makeServerSubset("S1");
		assertEquals(2, sub.getCollCount());
		assertSame(coll.findAgent("AG3"), sub.getCollObject(1));
		altAdmProcRemote a = sub.findAgent("AG3");
		assertEquals("S1", a.m_serverId);
		assertEquals("Third", a.m_descr);
		assertEquals("JMS", a.m_agentType);
		assertEquals("AS3", a.m_adminSClass);

		// create and update send all five fields; delete sends only the agent id.
		assertEquals(0, a.create());
		sentLast("$ADMIN$", 2022, "serverid", "S1", "agentid", "AG3", "descr", "Third", "type", "JMS", "adminsclass", "AS3");
		a.m_descr = "Renamed";
		assertEquals(0, a.update());
		sentLast("$ADMIN$", 2023, "serverid", "S1", "agentid", "AG3", "descr", "Renamed", "type", "JMS", "adminsclass", "AS3");
		refuse("2000/2024");
		assertRefused(a.delete(), a);
		sentLast("$ADMIN$", 2024, "agentid", "AG3");
	}
}
