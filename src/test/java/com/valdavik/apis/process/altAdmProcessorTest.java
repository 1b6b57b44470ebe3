package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class altAdmProcessorTest extends altAdmProcStandInTest
{
	@Test
	public void listCreateUpdateDeleteEnable()
	{
		// Columns three to nine are element id, id, description, processor class, state, users
		// class and admin class.
		answerData("2000/2003", table(), rows(row("x", "y", "E1", "INVPROC", "Invoices", "WF", "2", "US", "AS"),
			row("x", "y", "E2", "POPROC", "Orders", "WF", "1", "US2", "AS2")));
		altAdmProcessorColl coll = new altAdmProcessorColl(m_connect, false);
		// The int type goes out as the string "4".
		assertEquals(0, coll.retrieveProcs(4));
		sentLast("$ADMIN$", 2003, "type", "4");
		assertEquals(2, coll.getCollCount());
		altAdmProcessor p = coll.findProc("POPROC");
		assertSame(coll.getCollObject(1), p);
		assertNull(coll.findProc("NONE"));
		assertFields(p, "ELEMENTID", "E2", "DESCR", "Orders", "PROCCLASS", "WF", "STATE", "1", "USERSCLASS", "US2", "ADMINSCLASS", "AS2");

		// create sends state "0" even though m_state here is "2".
		p.m_state = "2";
		assertEquals(0, p.create());
		sentLast("$ADMIN$", 2006, "id", "POPROC", "descr", "Orders", "procclass", "WF", "usersclass", "US2",
			"adminsclass", "AS2", "state", "0");
		assertEquals(0, p.update());
		// update uses the keys uclass and aclass and sends neither the processor class nor the
		// state.
		sentLast("$ADMIN$", 2026, "id", "POPROC", "descr", "Orders", "uclass", "US2", "aclass", "AS2");
		// enable(true) sends state "2" and enable(false) sends "1".
		assertEquals(0, p.enable(true));
		sentLast("$ADMIN$", 2014, "id", "POPROC", "state", "2");
		assertEquals(0, p.enable(false));
		sentLast("$ADMIN$", 2014, "id", "POPROC", "state", "1");
		refuse("2000/2007");
		assertRefused(p.delete(), p);
		sentLast("$ADMIN$", 2007, "id", "POPROC");
	}

	@Test
	public void stagingAndEdits()
	{
		altAdmProcessor p = new altAdmProcessor(m_connect);
		p.m_id = "INVPROC";
		// This answer carries the staging values in its table and has no data.
		answerData("2000/2008", table("status", "1", "checked", "tester"), null);
		assertEquals(0, p.getStagingInfo());
		sentLast("INVPROC", 2008);
		assertEquals("1", p.m_stagingStatus);
		assertEquals("tester", p.m_checked);
		// m_checkedMe is true when "checked" holds "tester", and the next answer, "someone", turns
		// it false.
		assertTrue(p.m_checkedMe);
		answerData("2000/2008", table("status", "1", "checked", "someone"), null);
		assertEquals(0, p.getStagingInfo());
		assertFalse(p.m_checkedMe);

		assertEquals(0, p.startEdits());
		sentLast("INVPROC", 2012);
		assertEquals(0, p.saveEdits());
		sentLast("INVPROC", 2009);
		assertEquals(0, p.commitEdits());
		sentLast("INVPROC", 2010);
		assertEquals(0, p.commitEdits2SameTables());
		sentLast("INVPROC", 2028);
		assertEquals(0, p.clearEdits());
		sentLast("INVPROC", 2011);
		assertEquals(0, p.unReserveEdits());
		sentLast("INVPROC", 2013);
		// Eight requests: two for staging info and six edit calls.
		assertEquals(8, m_server.count());
	}
}
