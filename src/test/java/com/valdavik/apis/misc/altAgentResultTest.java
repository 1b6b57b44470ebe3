/*
 * Tests paging through a result held by a server agent. open() hands the object a transaction
 * whose header names list L1 with two rows per page and a total, plus the first two rows, so those
 * rows need no request. Moving past them sends command 114 for the list with a start offset and
 * m_maxCount as the count, and close sends 115 once. The expected start is the zero-based offset
 * past the two header rows: row 3 gives 0, row 5 gives 2 and row 6 gives 3.
 */
package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altAgentResultTest extends altStandInTestBase
{
	/** A result whose rows are the given strings split at ",". */
	static altParmResult rows(String cols, String... rows)
	{
		altParmResult res = new altParmResult();
		// Splitting "" yields one empty string, so rows("", ...) gives a single blank column
		// label.
		res.getColumnList().m_items.addAll(java.util.Arrays.asList(cols.split(",")));
		for (String r : rows)
		{
			altParmVector v = new altParmVector();
			v.m_items.addAll(java.util.Arrays.asList(r.split(",")));
			res.add(v);
		}
		return res;
	}

	/** The list header a server sends with a result held on its side. */
	static altParmHashtable listParm(String listId, int rowSize, int totalRecs)
	{
		altParmHashtable ht = new altParmHashtable();
		ht.setValue("listid", listId);
		ht.setValue("rowsize", Integer.toString(rowSize));
		ht.setValue("totalrecs", Integer.toString(totalRecs));
		return ht;
	}

	/** Checks the last request was cmd to agent for the engine, on the list, with these start and count. */
	void assertFetch(int cmd, String agent, String engine, String listId, String start, String count)
	{
		assertEquals(cmd, last().m_cmd);
		assertEquals(agent, last().m_targetAgent);
		assertEquals(engine, last().m_id);
		assertEquals(listId, lastParm().getValue("listid"));
		assertEquals(start, lastParm().getValue("start"));
		assertEquals(count, lastParm().getValue("count"));
	}

	private altAgentResult open(int totalRecs)
	{
		altTransact t = new altTransact();
		t.m_parm = listParm("L1", 2, totalRecs);
		t.m_data = rows("NAME,SIZE", "r1,1", "r2,2");
		altAgentResult ar = new altAgentResult(m_connect);
		// The object fetches two rows at a time, so every fetch below expects count "2".
		ar.m_maxCount = 2;
		ar.setResultInfo(t, "ENG", "AGENT");
		return ar;
	}

	@Test
	public void pagingFetchesFurtherRowsThenCloseDropsTheList()
	{
		altAgentResult ar = open(5);
		assertEquals(5, ar.m_totalRecs);
		assertEquals(2, ar.m_rowSize);
		assertTrue(ar.nextRow());
		assertTrue(ar.nextRow());
		assertEquals("r2", ar.getColValue(0));
		// The two header rows are read without any request.
		assertEquals(0, m_server.count());

		answer("114", 0, "", null, rows("", "r3,3", "r4,4"));
		assertTrue(ar.nextRow());
		assertFetch(114, "AGENT", "ENG", "L1", "0", "2");
		assertEquals("r3", ar.getColValue(0));
		assertTrue(ar.nextRow());
		assertEquals("4", ar.getColValue(1));
		// The second fetch returns one row, r5, the last of the five.
		answer("114", 0, "", null, rows("", "r5,5"));
		assertTrue(ar.setRowPos(5));
		assertFetch(114, "AGENT", "ENG", "L1", "2", "2");
		assertEquals("r5", ar.getColValue(0));
		assertEquals(2, m_server.count());
		// The labels still come from the first result, NAME and SIZE, not from the blank label of
		// the fetched pages, and a label past the end is empty.
		assertEquals(2, ar.getColCount());
		assertEquals("SIZE", ar.getColLabel(1));
		assertEquals("", ar.getColLabel(2));

		ar.close();
		assertEquals(115, last().m_cmd);
		assertEquals("AGENT", last().m_targetAgent);
		assertEquals("L1", lastParm().getValue("listid"));
		// A second close sends nothing, so the count stays at 3.
		ar.close();
		assertEquals(3, m_server.count());
		// After reset the first held row is read again, while setRowPos(3) now gives false.
		ar.reset();
		assertTrue(ar.nextRow());
		assertEquals("r1", ar.getColValue(0));
		assertFalse(ar.setRowPos(3));
	}

	@Test
	public void failedFetchGivesFalseAndTheServerError()
	{
		altAgentResult ar = open(9);
		answer("114", 3, "list expired", null, null);
		// The failed fetch gives false and puts the server's message in the last error.
		assertFalse(ar.setRowPos(3));
		assertFetch(114, "AGENT", "ENG", "L1", "0", "2");
		assertEquals("list expired", ar.getLastError());
	}

	/**
	 * JUnit fails this test if it runs longer than 30 seconds.
	 */
	@Test(timeout = 30000)
	public void jumpAheadGoBackAndEndOfList()
	{
		altAgentResult ar = open(9);
		answer("114", 0, "", null, rows("", "r6,6", "r7,7"));
		assertTrue(ar.setRowPos(6));
		assertFetch(114, "AGENT", "ENG", "L1", "3", "2");
		assertEquals("r6", ar.getColValue(0));
		// Going back to row 2 reads a held row without a request.
		assertTrue(ar.setRowPos(2));
		assertEquals("r2", ar.getColValue(0));
		assertEquals(1, m_server.count());

		answer("114", 0, "", null, rows(""));
		// Row 10 still sends a fetch from offset 7, and the empty reply makes the call return
		// false.
		assertFalse(ar.setRowPos(10));
		assertFetch(114, "AGENT", "ENG", "L1", "7", "2");
		assertEquals(2, m_server.count());
	}
}
