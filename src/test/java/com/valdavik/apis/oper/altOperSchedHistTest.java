/*
 * Checks altOperSchedHist, which reads the run history of a scheduler with command 4013 after its
 * constructor fetches date formats with command 4019. formats() primes the formats before each
 * test, and the test then primes a list of run records built by run(), retrieves them and reads
 * rows through getField. Runs come back ordered by start, start stamps are shown in the primed
 * date-time format, and durations read as days:hours:minutes:seconds.millis. A retrieve for one
 * task labels every row with the requested task id.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Before;
import org.junit.Test;

public class altOperSchedHistTest extends altStandInTestBase
{
	/**
	 * Built afresh by formats() before each test, so every test starts with no rows.
	 */
	private altOperSchedHist m_hist;

	/** A history record: an XTORM run when agent is given, else an executable run. */
	private static altParmHashtable run(String taskid, String start, String end, String agent)
	{
		altParmHashtable h = new altParmHashtable();
		h.setValue("taskid", taskid);
		h.setValue("start", start);
		h.setValue("end", end);
		h.setValue("status", "done " + taskid);
		// The type follows the agent: with an agent it is XTORM, without one it is EXE with an
		// empty agent, and the history then shows such a run as "Executable" with its executable
		// as the command.
		h.setValue("type", agent != null ? "XTORM" : "EXE");
		h.setValue("agent", agent != null ? agent : "");
		h.setValue("commanddesc", "cmd " + taskid);
		h.setValue("executable", "run.sh");
		return h;
	}

	private void answerRuns(altParmHashtable... runs)
	{
		answer("4013", 0, "", null, altOperControlTest.list(runs));
	}

	/**
	 * Field names are passed in mixed case ("start" beside "TASKID"), so getField is relied on to
	 * match names without regard to case.
	 */
	private void assertRun(int i, String taskid, String start, String duration, String agent, String command)
	{
		assertEquals(taskid, m_hist.getField(i, "TASKID"));
		assertEquals(start, m_hist.getField(i, "start"));
		assertEquals(duration, m_hist.getField(i, "DURATION"));
		assertEquals(agent, m_hist.getField(i, "AGENT"));
		assertEquals(command, m_hist.getField(i, "COMMAND"));
	}

	@Before
	public void formats()
	{
		altParmVector f = new altParmVector();
		// The three formats come in the order date-time, date, time, as the reply to 4019.
		f.setValues("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss");
		answer("4019", 0, "", null, f);
		m_hist = new altOperSchedHist(m_connect, false, "SCHED");
		assertEquals(4019, last().m_cmd);
		assertEquals("SCHED", last().m_targetAgent);
	}

	@Test
	public void retrieveAllSortsAndListsEveryRun()
	{
		answerRuns(run("B", "20240101000000000", "20240201000000000", "AG"),
			run("C", "20240301120000000", "", null),
			run("A", "20240101000000000", "20240101010101001", "AG"));
		assertEquals(0, m_hist.retrieve("SCHED2"));
		assertEquals(4013, last().m_cmd);
		assertEquals("SCHED2", last().m_targetAgent);
		assertEquals(3, m_hist.count());
		// A runs from 20240101000000000 to 20240101010101001, a difference of 1 h 1 min 1 s 1 ms,
		// which reads as 00:01:01:01.001; it sorts before B, which has the same start.
		assertRun(0, "A", "2024-01-01 00:00:00", "00:01:01:01.001", "AG", "cmd A");
		// a month-long run is not wrapped
		assertRun(1, "B", "2024-01-01 00:00:00", "31:00:00:00.000", "AG", "cmd B");
		// a running task without an end is still listed, with its own start and no duration
		assertRun(2, "C", "2024-03-01 12:00:00", "00:00:00:00.000", "Executable", "run.sh");
		assertEquals("done C", m_hist.getField(2, "STATUS"));
	}

	@Test
	public void retrieveOneTaskSendsFilterAndListsEveryRun()
	{
		answerRuns(run("x", "20240301120000000", "", "AG"),
			run("y", "20240101000000000", "20240201000000000", "AG"));
		// With a task id the request carries it as the taskid parameter, and every row reports T1
		// as its id, not the record's own x or y.
		assertEquals(0, m_hist.retrieve("SCHED2", "T1"));
		assertEquals(4013, last().m_cmd);
		assertEquals("T1", lastParm().getValue("taskid"));
		assertEquals(2, m_hist.count());
		assertRun(0, "T1", "2024-01-01 00:00:00", "31:00:00:00.000", "AG", "cmd y");
		assertRun(1, "T1", "2024-03-01 12:00:00", "00:00:00:00.000", "AG", "cmd x");
		assertEquals("done x", m_hist.getField(1, "status"));

		// A failed reply returns code 3 with its message and leaves the two rows read before.
		answer("4013", 3, "no history", null, null);
		assertEquals(3, m_hist.retrieve("SCHED2", "T1"));
		assertEquals("no history", m_hist.getLastError());
		assertEquals(2, m_hist.count());
	}
}
