/*
 * Covers the scheduler task API. altOperTasks lists task ids with command 4004. altOperTask reads
 * one task with 4003 and its run state with 4018, sends add, update, delete and control commands,
 * and validates a task locally. altOperSchedParm asks the task's agent to check parameter values
 * with 4011. Each altOperTask here is built after formats() primes the 4019 reply with day-first
 * formats, so stamps that arrive in ISO form are read in the dd.MM.yyyy form, and display input is
 * sent in ISO form.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Before;
import org.junit.Test;

/** Task ids, one task and its parameters. */
public class altOperTaskTest extends altStandInTestBase
{
	/**
	 * Built afresh by formats() before each test.
	 */
	private altOperTask m_task;

	/**
	 * The add request carries an altParmList; item 0 is the task record, then come the parameters
	 * and then the blocked periods.
	 */
	private altParmHashtable sentItem(int i)
	{
		return (altParmHashtable)((altParmList)last().m_parm).get(i);
	}

	@Before
	public void formats()
	{
		altParmVector f = new altParmVector();
		f.setValues("dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy", "HH:mm");
		answer("4019", 0, "", null, f);
		// The constructor itself asks SCHED for the formats, which is why the 4019 reply must be
		// primed first.
		m_task = new altOperTask(m_connect, false, null, "SCHED");
		assertEquals(4019, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
		assertEquals("dd.MM.yyyy", m_task.getDateFormat());
	}

	@Test
	public void taskIdsAreSorted()
	{
		// The ids arrive as b, A, c and are sorted without regard to case into A, b, c; isValid
		// also ignores case, so "B" is found.
		answer("4004", 0, "", null, altOperControlTest.list(table("taskid", "b"), table("taskid", "A"), table("taskid", "c")));
		altOperTasks ids = new altOperTasks(m_connect, false);
		assertEquals(0, ids.retrieve("PROC"));
		assertEquals(4004, last().m_cmd);
		assertEquals("PROC", last().m_targetAgent);
		assertEquals(3, ids.count());
		assertEquals("A", ids.getId(0));
		assertEquals("b", ids.getId(1));
		assertEquals("c", ids.getId(2));
		assertTrue(ids.isValid("B"));
		assertFalse(ids.isValid("d"));

		// A failed retrieve returns the code and message and keeps the three ids.
		answer("4004", 3, "no process", null, null);
		assertEquals(3, ids.retrieve("PROC"));
		assertEquals("no process", ids.getLastError());
		assertEquals(3, ids.count());
	}

	@Test
	public void retrieveReadsTaskParmsPeriodsAndRunState()
	{
		// The 4003 reply is one list of tagged records: "task" holds the task fields, each "parm"
		// holds a name and a value, and each "blocked" holds a period with internal start and end
		// stamps.
		answer("4003", 0, "", null, altOperControlTest.list(
			table("TAG", "task", "TASKID", "T1", "DESCRIPTION", "Nightly", "ACTIVE", "Yes", "SCHEDULINGSTR", "10 2024-03-05 at 14:30:00",
				"TYPE", "Xtorm", "NEXT", "2024-03-05 at 14:30:00", "SERVER", "host:2102", "AGENT", "AG1", "COMMANDID", "12"),
			table("TAG", "parm", "NAME", "parm1", "VALUE", "x"), table("TAG", "parm", "NAME", "parm2", "VALUE", "y"),
			table("TAG", "blocked", "START", "2024-02-29 at 08:00:00", "END", "2024-02-29 at 17:30:00")));
		// retrieve follows 4003 with a 4018 request for the run state, so both replies are primed.
		answer("4018", 0, "", null, table("isrunning", "Yes", "issuspended", "No", "message", "step 1"));
		assertEquals(0, m_task.retrieve("SCHED", "T1"));
		// The 4003 request is second to last because the 4018 request follows it.
		assertEquals(4003, m_server.request(m_server.count() - 2).m_cmd);
		assertEquals("T1", ((altParmHashtable)m_server.request(m_server.count() - 2).m_parm).getValue("TASKID"));
		assertEquals(4018, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
		assertEquals("T1", lastParm().getValue("TASKID"));

		assertEquals("Nightly", m_task.getField("description"));
		assertEquals("AG1", m_task.getField("AGENT"));
		// VIEWNEXT is derived from NEXT: "2024-03-05 at 14:30:00" in the dd.MM.yyyy HH:mm:ss
		// format becomes 05.03.2024 14:30:00.
		assertEquals("05.03.2024 14:30:00", m_task.getField("VIEWNEXT"));
		assertEquals("Yes", m_task.getField("ISRUNNING"));
		assertEquals("step 1", m_task.getField("MESSAGE"));
		assertEquals(2, m_task.getNumParms());
		assertEquals("y", m_task.getParameterValue("parm2"));
		assertEquals(1, m_task.periodCount());
		assertEquals("29.02.2024", m_task.getPeriodStartDate(0));
		// The period end uses the HH:mm time format, so 17:30:00 reads as 17:30.
		assertEquals("17:30", m_task.getPeriodEndTime(0));
	}

	@Test
	public void retrievedBlockedPeriodReadsInTheDisplayForm()
	{
		// A period crossing the year end, to check that each stamp is converted on its own date.
		answer("4003", 0, "", null, altOperControlTest.list(table("TAG", "task", "TASKID", "T1", "TYPE", "Xtorm"),
			table("TAG", "blocked", "START", "2024-12-31 at 23:00:00", "END", "2025-01-01 at 01:30:00")));
		assertEquals(0, m_task.retrieve("SCHED", "T1"));
		assertEquals("31.12.2024 23:00:00", m_task.getPeriodStart(0));
		assertEquals("01.01.2025 01:30:00", m_task.getPeriodEnd(0));
	}

	@Test
	public void addUpdateAndControlRequests()
	{
		// The id is trimmed and its inner run of spaces collapsed to one, so " Nightly   Load " is
		// sent as "Nightly Load" by add and by each later command.
		m_task.setField("TASKID", " Nightly   Load ");
		m_task.setField("SCHEDULINGSTR", "10 2024-03-05 at 14:30:00");
		m_task.setField("AGENT", "AG1");
		m_task.setField("COMMANDID", "12");
		m_task.setParameterName("parm1");
		m_task.setParameterValue("parm1", "v1");
		// The period is given in display form and add sends it in internal form: 29.02.2024 and
		// 08:00 become "2024-02-29 at 08:00:00".
		m_task.setPeriod("29.02.2024", "08:00", "01.03.2024", "09:30");
		assertEquals(0, m_task.add("SCHED"));
		assertEquals(4000, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
		// Three items: the task, one parameter and one period.
		assertEquals(3, ((altParmList)last().m_parm).count());
		assertEquals("TASK", sentItem(0).getValue("TAG"));
		assertEquals("Nightly Load", sentItem(0).getValue("TASKID"));
		assertEquals("AG1", sentItem(0).getValue("AGENT"));
		assertEquals("v1", sentItem(1).getValue("VALUE"));
		assertEquals("2024-02-29 at 08:00:00", sentItem(2).getValue("START"));
		assertEquals("2024-03-01 at 09:30:00", sentItem(2).getValue("END"));
		assertEquals("29.02.2024 08:00:00", m_task.getPeriodStart(0));

		// A refused update returns its code and keeps the message as the last error.
		answer("4001", 3, "task is running", null, null);
		assertEquals(3, m_task.update("SCHED"));
		assertEquals(4001, last().m_cmd);
		assertEquals("task is running", m_task.getLastError());

		int base = m_server.count();
		// The array initializer runs the five calls from left to right, one request each, so
		// request base + i belongs to cmds[i].
		int[] rcs = { m_task.delete("SCHED"), m_task.now("SCHED"), m_task.stop("SCHED"), m_task.suspend("SCHED"), m_task.status("SCHED") };
		int[] cmds = { 4002, 4014, 4015, 4016, 4017 };
		for (int i = 0; i < cmds.length; i++)
		{
			assertEquals(0, rcs[i]);
			assertEquals(cmds[i], m_server.request(base + i).m_cmd);
			assertEquals("Nightly Load", ((altParmHashtable)m_server.request(base + i).m_parm).getValue("TASKID"));
		}
	}

	@Test
	public void validateChecksTheTaskLocally()
	{
		// The ids are loaded first so validate can check for an existing task; sent marks the
		// request count from then on.
		answer("4004", 0, "", null, altOperControlTest.list(table("taskid", "t1")));
		altOperTasks ids = new altOperTasks(m_connect, false);
		ids.retrieve("PROC");
		int sent = m_server.count();

		// validate returns 3 at the first check that fails: no id, an id already in ids when the
		// second argument is true, no schedule, then a named parameter without a value; "T1"
		// matches "t1" without regard to case.
		assertEquals(3, m_task.validate(ids, true));
		assertEquals("Task id is not defined", m_task.getLastError());
		m_task.setField("TASKID", "T1");
		assertEquals(3, m_task.validate(ids, true));
		assertEquals("A task exists with this task id", m_task.getLastError());
		// With false the existing-id check is skipped, so the missing schedule is reported next.
		assertEquals(3, m_task.validate(ids, false));
		assertEquals("No scheduling time defined", m_task.getLastError());
		m_task.setField("SCHEDULINGSTR", "10 2024-03-05 at 14:30:00");
		m_task.setParameterName("parm1");
		m_task.setParameterName("parm2");
		m_task.setParameterValue("parm1", "v1");
		// parm2 is named but has no value yet, so the task is still refused.
		assertEquals(3, m_task.validate(ids, false));
		assertEquals("No parameters defined", m_task.getLastError());
		m_task.setParameterValue("parm2", "v2");
		assertEquals(0, m_task.validate(ids, false));
		// None of the checks sent a request.
		assertEquals(sent, m_server.count());
	}

	@Test
	public void taskParametersAreValidatedByTheTasksAgent()
	{
		// The server field points at the test's own port.
		m_task.setField("SERVER", "localhost:" + m_port);
		m_task.setField("AGENT", "AG1");
		m_task.setField("COMMANDID", "12");
		m_task.setParameterName("parm1");
		m_task.setParameterName("parm2");
		m_task.setParameterValue("parm1", "a.txt");
		m_task.setParameterValue("parm2", "ten");
		altOperSchedParm sp = new altOperSchedParm(m_connect, false);
		// get takes the server, agent, command id and parameter values from the task; the request
		// below shows them.
		sp.get(m_task);

		// A reply naming a parameter and a message is a refusal: validate returns 3 and the error
		// reads "PARAMETER: parm2 MESSAGE: must be a number".
		answer("4011", 0, "", null, new altParmNameValue("parm2", "must be a number"));
		assertEquals(3, sp.validate());
		assertEquals(4011, last().m_cmd);
		assertEquals("AG1", last().m_targetAgent);
		assertEquals("opscheduler", last().m_srcAgent);
		// The request goes to the task's agent from "opscheduler", with the command id 12 as
		// sub-command.
		assertEquals(12, last().m_subCmd);
		assertEquals("a.txt", lastParm().getValue("parm1"));
		assertEquals("ten", lastParm().getValue("parm2"));
		assertEquals("PARAMETER: parm2 MESSAGE: must be a number", sp.getLastError());
		assertSame(m_connect, sp.getConnect());

		// An empty reply counts as acceptance.
		answer("4011", 0, "", null, null);
		sp.setParameterValue("parm2", "10");
		assertEquals(0, sp.validate());
		assertEquals("10", lastParm().getValue("parm2"));

		// without a server nothing is validated
		int sent = m_server.count();
		sp.setServer("");
		assertEquals(0, sp.validate());
		assertEquals(sent, m_server.count());
	}
}
