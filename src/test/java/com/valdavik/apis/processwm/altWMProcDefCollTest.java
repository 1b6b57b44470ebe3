/*
 * Lists process definitions with 2051 and looks them up by id. It also checks that a refused list
 * leaves the earlier entries and records the server's message.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altWMProcDefCollTest extends altWMStandInTest
{
	@Test
	public void retrieveListsDefinitionsAndFindsByExactId()
	{
		// Column 0 is not used. Columns 1 to 4 become user class, id, description and definition
		// class.
		ok(2051, null, rows(new String[] { "x", "S1", "D1", "First", "C1" },
			new String[] { "x", "S2", "D2", "Second", "C2" }));
		altWMProcDefColl coll = new altWMProcDefColl(m_connect, false);

		assertEquals(0, coll.retrieve());
		sent("$USER$", 2051);
		assertEquals(2, coll.getCollCount());
		altWMProcDef d = (altWMProcDef)coll.getCollObject(1);
		assertEquals("S2", d.m_userSClass);
		assertEquals("D2", d.m_id);
		assertEquals("Second", d.m_descr);
		assertEquals("C2", d.m_procDefClass);
		assertSame(d, coll.findProcDef("D2"));
		// `findProcDef` compares ids exactly, so "d2" does not find "D2".
		assertNull(coll.findProcDef("d2"));
	}

	@Test
	public void failedRetrieveKeepsListAndRecordsError()
	{
		ok(2051, null, rows(new String[] { "x", "S1", "D1", "First", "C1" }));
		altWMProcDefColl coll = new altWMProcDefColl(m_connect, false);
		coll.retrieve();
		// After a successful retrieve, the refusal must keep the one entry and set the last error.
		refuse(2051, "no access");

		assertEquals(3, coll.retrieve());
		assertEquals("no access", coll.getLastError());
		assertEquals(1, coll.getCollCount());
	}
}
