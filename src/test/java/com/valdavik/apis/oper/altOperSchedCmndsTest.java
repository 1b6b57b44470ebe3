/*
 * Checks how altOperSchedCmnds loads scheduler commands through command 4005 and looks them up.
 * cmnd builds one command record, and the test primes the reply with three of them. It then checks
 * retrieval, lookups that ignore case and spaces, and that a failed retrieve keeps the list loaded
 * before.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altOperSchedCmndsTest extends altStandInTestBase
{
	/**
	 * Builds a record with a single parameter named file; the description is derived from agent
	 * and command, so cmnd("m1", "AG2", "10") is described as "AG2 command 10".
	 */
	private static altParmHashtable cmnd(String machine, String agent, String command)
	{
		altParmHashtable h = new altParmHashtable();
		h.setValue("machine", machine);
		h.setValue("agent", agent);
		h.setValue("command", command);
		h.setValue("description", agent + " command " + command);
		h.setValue("parameters", "1");
		h.setValue("parm1", "file");
		return h;
	}

	@Test
	public void retrieveAndSearchCommands()
	{
		answer("4005", 0, "", null, altOperControlTest.list(cmnd("m1", "AG1", "10"), cmnd("m1", "AG2", "10"), cmnd("m2", "AG1", "20")));
		altOperSchedCmnds c = new altOperSchedCmnds(m_connect, false);
		assertEquals(0, c.retrieve("SCHED"));
		assertEquals(4005, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
		assertEquals(3, c.count());
		assertEquals("AG2 command 10", c.getCommandDesc(1));
		assertEquals("file", c.getParmName(1, 2));
		// Index 3 is past the three loaded records, and the getter answers "" instead of failing.
		assertEquals("", c.getAgent(3));

		// Machine and agent are matched after trimming and without regard to case; a record with
		// no match gives -1.
		assertEquals(1, c.getCmnd(" M1 ", "ag2", "10"));
		assertEquals(-1, c.getCmnd("m1", "AG3", "10"));
		assertEquals(1, c.searchCmnds("m1", "AG2", "10"));
		assertEquals(0, c.searchCmnds("m1", "AG3", "10"));
		assertEquals(-1, c.searchCmnds("m2", "AG1", "10"));
		assertEquals(2, c.getServerCmnds("m1").count());

		assertTrue(c.same(1, " ag2 ", "10"));
		// a command of another agent with the same id is not the same
		assertFalse(c.same(0, "AG2", "10"));
		assertFalse(c.same(2, "AG1", "10"));

		// A reply with code 3 makes retrieve return that code and keep its message as the last
		// error, while the three commands loaded before stay in place.
		answer("4005", 3, "no scheduler", null, null);
		assertEquals(3, c.retrieve("SCHED"));
		assertEquals("no scheduler", c.getLastError());
		assertEquals(3, c.count());
	}
}
