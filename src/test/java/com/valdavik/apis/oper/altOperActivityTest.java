/*
 * Tests the operator activity classes. A plain activity sends command 10 to the given agent with
 * optional parm and data pairs. An activity process sends a PROCESS request, or an agent request
 * carrying a process id and subcommand. The import activity sends commands 801 to 812 to the IMP
 * agent. Replies land in m_data, and a refused request keeps the earlier m_data and sets the last
 * error.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.stubs.altStandInTestBase;

import java.util.Vector;

import org.junit.Test;

public class altOperActivityTest extends altStandInTestBase
{
	private void assertSent(int cmd, String agent)
	{
		assertEquals(cmd, last().m_cmd);
		assertEquals(agent, last().m_targetAgent);
	}

	private static void assertPair(Object p, String name, String value)
	{
		assertEquals(name, ((altParmNameValue)p).m_name);
		assertEquals(value, ((altParmNameValue)p).m_value);
	}

	@Test
	public void activityAndActivityProcess()
	{
		altOperActivity a = new altOperActivity(m_connect, false);
		answer("10", 0, "", null, new altParmNameValue("menu", "import"));
		assertEquals(0, a.retrieve("EFFECT"));
		assertSent(10, "EFFECT");
		assertPair(a.m_data, "menu", "import");
		// The five-argument form sends p=1 as the parm and d=2 as the data.
		assertEquals(0, a.retrieve("EFFECT", "p", "1", "d", "2"));
		assertPair(last().m_parm, "p", "1");
		assertPair(last().m_data, "d", "2");

		answer("10", 3, "not permitted", null, null);
		assertEquals(3, a.retrieve("EFFECT", "p", "1"));
		assertPair(last().m_parm, "p", "1");
		assertEquals("not permitted", a.getLastError());
		assertPair(a.m_data, "menu", "import");

		altOperActivityProcess p = new altOperActivityProcess(m_connect, false);
		answer("2000/10", 0, "", null, new altParmNameValue("step", "ok"));
		// With only a process id the request goes to PROCESS as command 2000, carrying the id as
		// m_id and the parm name and value as parm and value.
		assertEquals(0, p.retrieve("PROC1", "state", "open"));
		assertSent(2000, "PROCESS");
		assertEquals("PROC1", lastParm().m_id);
		assertEquals("state", lastParm().getValue("parm"));
		assertEquals("open", lastParm().getValue("value"));
		assertPair(p.m_data, "step", "ok");
		answer("10/10", 0, "", null, null);
		// With an agent name first, the same data goes as command 10 to that agent with subcommand
		// 10.
		assertEquals(0, p.retrieve("EFFECT", "PROC2", "state", "done"));
		assertSent(10, "EFFECT");
		assertEquals("PROC2", lastParm().m_id);
		assertEquals(10, lastParm().m_subCmd);
		assertEquals("done", lastParm().getValue("value"));
	}

	@Test
	public void importRequests()
	{
		altOperActivityImport im = new altOperActivityImport(m_connect, false);
		assertEquals(0, im.startImporting("IMP"));
		assertSent(801, "IMP");
		assertEquals(0, im.suppendImporting("IMP"));
		assertSent(802, "IMP");

		Vector bundles = new Vector();
		// Bundles are colon-separated: the second field is the batch id, followed by start
		// sequence, end sequence and archive, and the first field is not checked. A bundle without
		// the later fields sends them empty.
		bundles.add("x:B7:1:50:3");
		bundles.add("y:B8:2");
		assertEquals(0, im.importBundles("IMP", bundles, "in.dat"));
		assertSent(804, "IMP");
		// The file name goes as a FILE name/value parm, and each bundle as one row of the data
		// list.
		assertPair(last().m_parm, "FILE", "in.dat");
		altParmList rows = (altParmList)last().m_data;
		assertEquals(2, rows.count());
		altParmHashtable r = (altParmHashtable)rows.get(0);
		assertEquals("B7", r.getValue("BATCHID"));
		assertEquals("1", r.getValue("STARTSEQ"));
		assertEquals("50", r.getValue("ENDSEQ"));
		assertEquals("3", r.getValue("BATCHARCHIVE"));
		assertEquals("", ((altParmHashtable)rows.get(1)).getValue("ENDSEQ"));
		assertEquals(0, im.delBundles("IMP", bundles, "in.dat"));
		assertSent(803, "IMP");
		assertEquals("B8", ((altParmHashtable)((altParmList)last().m_data).get(1)).getValue("BATCHID"));

		// delBatches sends plain batch ids, each as a BATCHID name/value pair.
		assertEquals(0, im.delBatches("IMP", new String[] { "B7", "B8" }, "in.dat"));
		assertSent(807, "IMP");
		assertPair(((altParmList)last().m_data).get(1), "BATCHID", "B8");

		// nothing to import or delete sends nothing
		int sent = m_server.count();
		assertEquals(0, im.importBundles("IMP", new Vector(), "in.dat"));
		assertEquals(0, im.delBatches("IMP", null, "in.dat"));
		assertEquals(sent, m_server.count());
	}

	@Test
	public void importReports()
	{
		altOperActivityImport im = new altOperActivityImport(m_connect, false);
		// Each report command is paired with its method in the chained conditional, and every one
		// sends the file as a FILE parm and returns its reply in m_data.
		int[] cmds = { 805, 806, 809, 811, 812 };
		for (int cmd : cmds)
		{
			answer(Integer.toString(cmd), 0, "", null, new altParmNameValue("report", "r" + cmd));
			int rc = cmd == 805 ? im.getStatistics("IMP", "in.dat") : cmd == 806 ? im.getErrors("IMP", "in.dat")
				: cmd == 809 ? im.getNextPrevStatArchive("IMP", "in.dat") : cmd == 811 ? im.getActivityLog("IMP", "in.dat")
				: im.getNextPrevActLogArchive("IMP", "in.dat");
			assertEquals(0, rc);
			assertSent(cmd, "IMP");
			assertPair(last().m_parm, "FILE", "in.dat");
			assertPair(im.m_data, "report", "r" + cmd);
		}
		answer("806", 3, "no such file", null, null);
		assertEquals(3, im.getErrors("IMP", "none.dat"));
		assertEquals("no such file", im.getLastError());
		// After the refusal m_data still holds the reply to 812, the last successful call.
		assertPair(im.m_data, "report", "r812");

		// The error-archive paging call sends a two-item list, FILE then CMD, rather than a single
		// pair.
		assertEquals(0, im.getNextPrevErrArchive("IMP", "in.dat", "NEXT"));
		assertSent(810, "IMP");
		altParmList p = (altParmList)last().m_parm;
		assertPair(p.get(0), "FILE", "in.dat");
		assertPair(p.get(1), "CMD", "NEXT");
	}
}
