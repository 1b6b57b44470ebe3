/*
 * Tests the scheduler activity class. The date formats answer (command 4019) is set before
 * construction. getTasks and getRunTasks send command 10 with the list name to SCHED, then a 4019
 * request, and show dates in the first format. Column names are matched regardless of case,
 * servers come from command 18 and discovery from 4020.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Before;
import org.junit.Test;

public class altOperActivitySchedTest extends altStandInTestBase
{
	private altOperActivitySched m_sched;

	/** A task row of the agent "AG taskid" with these other key/value pairs. */
	private static altParmHashtable task(String taskid, String k, String v, String... kv)
	{
		altParmHashtable h = table(kv);
		h.setValue("taskid", taskid);
		h.setValue("agent", "AG " + taskid);
		h.setValue(k, v);
		return h;
	}

	private static altParmList list(altParmBase... items)
	{
		return altOperControlTest.list(items);
	}

	/** Checks SCHED was asked for this activity list with cmd 10, then for its formats with 4019. */
	private void assertListAsked(String which)
	{
		// count() - 2 is the request before the last one, since the formats request comes last.
		assertEquals(10, m_server.request(m_server.count() - 2).m_cmd);
		assertEquals("SCHED", m_server.request(m_server.count() - 2).m_targetAgent);
		assertEquals(which, ((altParmNameValue)m_server.request(m_server.count() - 2).m_parm).m_name);
		assertEquals(4019, last().m_cmd);
	}

	@Before
	public void formats()
	{
		altParmVector f = new altParmVector();
		// The NEXT and START checks below show dates rendered in the first, date-time format.
		f.setValues("dd.MM.yyyy HH:mm", "dd.MM.yyyy", "HH:mm");
		answer("4019", 0, "", null, f);
		m_sched = new altOperActivitySched(m_connect, false);
	}

	@Test
	public void tasksSortedByNextRunInTheAgentsFormat()
	{
		answer("10/0/NAME=tasks", 0, "", null, list(task("b", "next", "2024-03-01 at 08:00:00", "active", "Yes"),
			task("a", "next", "2024-03-01 at 08:00:00"), task("c", "next", "2024-02-29 at 23:30:00")));
		assertEquals(0, m_sched.getTasks("SCHED"));
		assertListAsked("tasks");
		assertEquals(3, m_sched.numOfTasks());
		// c runs first, while a and b share a time and come out a before b, the reverse of their
		// input order.
		assertEquals("c", m_sched.getTask(0, "TASKID"));
		// The agent's 2024-02-29 at 23:30:00 becomes 29.02.2024 23:30, dropping the seconds.
		assertEquals("29.02.2024 23:30", m_sched.getTask(0, "NEXT"));
		assertEquals("a", m_sched.getTask(1, "taskid"));
		assertEquals("Yes", m_sched.getTask(2, "ACTIVE"));
		assertEquals("AG b", m_sched.getTask(2, "AGENT"));
		// An index past the end gives an empty string.
		assertEquals("", m_sched.getTask(3, "TASKID"));

		answer("10/0/NAME=tasks", 3, "scheduler down", null, null);
		int sent = m_server.count();
		assertEquals(3, m_sched.getTasks("SCHED"));
		// Only one request is sent, so a refused list is followed by no formats request, and the
		// three tasks stay.
		assertEquals(sent + 1, m_server.count());
		assertEquals("scheduler down", m_sched.getLastError());
		assertEquals(3, m_sched.numOfTasks());
	}

	@Test
	public void triggeredAndRunningTasks()
	{
		answer("10/0/NAME=trigtasks", 0, "", null, list(task("t2", "trigger", "t1"), task("t1", "trigger", "t0")));
		assertEquals(0, m_sched.getTrigTasks("SCHED"));
		assertEquals(10, last().m_cmd);
		assertEquals("trigtasks", ((altParmNameValue)last().m_parm).m_name);
		assertEquals(2, m_sched.numOfTrigTasks());
		assertEquals("t0", m_sched.getTrigTask(0, "TRIGGER"));
		assertEquals("t2", m_sched.getTrigTask(1, "TASKID"));

		answer("10/0/NAME=runningtasks", 0, "", null, list(task("r2", "start", "20241231235959000", "status", "busy"),
			task("r1", "start", "20250101000000000", "message", "step 2")));
		assertEquals(0, m_sched.getRunTasks("SCHED"));
		assertListAsked("runningtasks");
		assertEquals(2, m_sched.numOfRuningTasks());
		// The stamp 20241231235959000 comes out as 31.12.2024 23:59 in the first format.
		assertEquals("31.12.2024 23:59", m_sched.getRunTask(0, "START"));
		assertEquals("busy", m_sched.getRunTask(0, "STATUS"));
		assertEquals("r1", m_sched.getRunTask(1, "TASKID"));
		assertEquals("step 2", m_sched.getRunTask(1, "MESSAGE"));
	}

	@Test
	public void serversAndDiscovery()
	{
		answer("18", 0, "", null, list(new altParmNameValue("Beta", "host2:2102"), new altParmNameValue("$NAME$1", "host1:2102")));
		assertEquals(0, m_sched.getServers("SCHED"));
		assertEquals(18, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
		assertEquals(2, m_sched.numOfServers());
		// The $NAME$1 entry is listed first and reports an empty name, while Beta keeps its name.
		assertEquals("host1:2102", m_sched.getServer(0));
		assertEquals("", m_sched.getServerName(0));
		assertEquals("Beta", m_sched.getServerName(1));

		answer("4020", 3, "discovery failed", null, null);
		assertEquals(3, m_sched.doDiscovery("SCHED"));
		assertEquals(4020, last().m_cmd);
		assertEquals("discovery failed", m_sched.getLastError());
	}
}
