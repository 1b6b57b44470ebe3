/*
 * Tests index schema retrieval and searches on subcmd 211 and 213. An open search leaves a server
 * list that the results object pages through with cmd 201, and a later search closes it with cmd
 * 202. A retrieve over all gateways first lists them with cmd 210, then asks each one in turn and
 * records the gateways that fail.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmField;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmResult;

import org.junit.Test;

public class altDataIndexTest extends altDataTestBase
{
	/**
	 * Two leading columns, then id, full id engine::id, description, security class, engine,
	 * has-elements, has-duplicates, element type, status and index type.
	 */
	private static String[] indexRow(String id, String engine, String elementType)
	{
		return new String[] { "a", "b", id, engine + "::" + id, "Desc " + id, "PUBLIC", engine, "1", "0", elementType, "1", "2" };
	}

	/**
	 * An index PEOPLE on engine GW1, with no search fields set.
	 */
	private altDataIndex people()
	{
		altDataIndex idx = new altDataIndex(m_connect);
		idx.m_engineId = "GW1";
		idx.m_indexId = "PEOPLE";
		return idx;
	}

	@Test
	public void schemaOfOneEngineAndOfAllGateways()
	{
		ok(211, null, rows(indexRow("PEOPLE", "GW1", "1"), indexRow("ORDERS", "GW1", "2")));
		altDataIndexColl coll = new altDataIndexColl(m_connect, false);
		assertEquals(0, coll.retrieveIndexes("GW1", 1, "R"));
		sent("GW1", 211, "type", "1", "access", "R");
		altDataIndex idx = coll.findIndex("ORDERS");
		assertEquals("ORDERS|GW1::ORDERS|Desc ORDERS|PUBLIC|GW1|1|0|2|1|2", join(idx.getField("INDEXID"), idx.getField("FULLID"),
			idx.getField("DESCR"), idx.getField("USERSCLASS"), idx.getField("ENGINEID"), idx.getField("HASELEMENTS"),
			idx.getField("HASDUPLICATES"), idx.getField("ELEMENTTYPE"), idx.getField("STATUS"), idx.m_indexType));
		// The two rows differ only in id and element type, and only PEOPLE (element type 1) is
		// kept in the read-write subset.
		assertEquals("PEOPLE", coll.makeEngineSubsetRWOnly("GW1").findFullIndex("GW1::PEOPLE").m_indexId);
		assertEquals(1, coll.makeEngineSubsetRWOnly("GW1").getCollCount());

		// Requests 0 to 3 are the 211 above, the 210 gateway list, then 211 to GW1 and to GW2. The
		// error reply replaces the earlier 211 answer, so both gateways fail.
		answer("210", 0, "", null, rows(new String[] { "a", "b", "GW1", "", "", "", "SRV1" }, new String[] { "a", "b", "GW2", "", "", "", "SRV2" }));
		answer("200/211", 3, "engine down", null, null);
		altDataIndexColl all = new altDataIndexColl(m_connect, false);
		assertEquals(0, all.retrieveAll(0, "R"));
		sent(2, "GW1", 211, "type", "0", "access", "R");
		sent(3, "GW2", 211, "type", "0", "access", "R");
		// retrieveAll still returns 0. Each failing gateway is added to UNKENGINE, UNKSERVER and
		// UNKERROR, so entry 1 is GW2.
		assertEquals("2|GW2|SRV2|engine down|SRV2", join(all.getFieldCount("UNKENGINE"), all.getField("UNKENGINE", 1),
			all.getField("UNKSERVER", 1), all.getField("UNKERROR", 1), all.getServerId("GW2")));
	}

	@Test
	public void findSendsTheSearchFieldsAndReadsTheRows()
	{
		// The row holds element id, security class, then the values of the NAME and CITY columns.
		altParmResult data = rows(new String[] { "GW1::5::DOC", "PUBLIC", "Smith", "Oslo" });
		data.m_colList.setValues("NAME", "CITY");
		ok(213, table("listid", "", "rowsize", "2", "totalrecs", "1", "warnings", "partial"), data);
		altDataIndex idx = people();
		idx.addResultField("NAME");
		idx.addResultField("CITY");
		idx.addSearchField("NAME", "=", "Smith", "string", "");
		idx.setMaxRows(50);
		assertEquals(0, idx.find(10, "R", "NAME", false));
		// maxrows and m_maxRequested carry the 50 given to setMaxRows, not the 10 passed to find.
		sent("GW1", 213, "indexid", "PEOPLE", "maxrows", "50", "access", "R", "orderby", "NAME", "collist", "NAME;CITY",
			"hasElementId", "0", "islist", "0");
		// The search field is the first item of the request's data list, with an empty combining
		// operator.
		altParmField f = (altParmField)((altParmList)last().m_data).get(0);
		assertEquals("PEOPLE|NAME|=|Smith|", join(f.m_index, f.m_col, f.m_colOper, f.m_value, f.m_oper));
		altDataResult res = idx.getResults();
		assertTrue(res.nextRow());
		assertEquals("GW1::5::DOC|PUBLIC|Oslo|CITY|partial|50", join(res.getElementId(), res.getSClass(), res.getColValue(1),
			res.getColLabel(1), res.getWarnings(), res.m_maxRequested));

		answer("200/213", 3, "bad field", null, null);
		assertEquals(3, idx.find(10, "R", ""));
		assertEquals("bad field", idx.getLastError());
		// A failed find keeps the earlier results object.
		assertEquals(res, idx.getResults());
	}

	@Test
	public void openPagesThroughTheServerListAndTheNextSearchClosesIt()
	{
		ok(213, table("listid", "L9", "rowsize", "1", "totalrecs", "3"), rows(new String[] { "e1", "s", "A" }));
		answer("201", 0, "", null, rows(new String[] { "e2", "s", "B" }, new String[] { "e3", "s", "C" }));
		altDataIndex idx = people();
		assertEquals(0, idx.open(100, "R", ""));
		sent("GW1", 213, "indexid", "PEOPLE", "maxrows", "100", "islist", "1", "hasElementId", "");
		altDataResult res = idx.getResults();
		// With pages of 2, the second nextRow uses up the one row of the first reply and fetches
		// e2 and e3 from list L9. The third nextRow reads e3 from that page, so the count stays at
		// 2.
		res.m_maxCount = 2;
		assertTrue(res.nextRow());
		assertTrue(res.nextRow());
		sentCmd(1, 201, "GW1", 0, "listid", "L9", "start", "0", "count", "2");
		assertTrue(res.nextRow());
		assertEquals("3|e3|C|2", join(res.m_totalRecs, res.getElementId(), res.getColValue(0), m_server.count()));

		assertEquals(0, idx.find(100, "R", ""));
		// The new search is followed by cmd 202, which closes list L9 as request 3.
		sentCmd(3, 202, "GW1", 0, "listid", "L9");
	}

	@Test(timeout = 30000)
	public void pagingSkipsAheadGoesBackAndStopsAtTheEnd()
	{
		// totalrecs is 9 and only one row arrives with the open reply. The timeout stops the test
		// if paging never ends.
		ok(213, table("listid", "L9", "rowsize", "1", "totalrecs", "9"), rows(new String[] { "e1", "s", "A" }));
		answer("201", 0, "", null, rows(new String[] { "e4", "s", "D" }, new String[] { "e5", "s", "E" }));
		altDataIndex idx = people();
		assertEquals(0, idx.open(100, "R", ""));
		altDataResult res = idx.getResults();
		res.m_maxCount = 2;

		assertTrue(res.setRowPos(4));
		// Jumping to row 4 asks for start 2 with count 2 (m_maxCount) and lands on e4.
		sentCmd(1, 201, "GW1", 0, "listid", "L9", "start", "2", "count", "2");
		assertEquals("e4", res.getElementId());
		assertTrue(res.setRowPos(1));
		// Going back to row 1 returns e1 without a new request.
		assertEquals("e1|2", join(res.getElementId(), m_server.count()));

		answer("201", 0, "", null, rows());
		// Position 10 asks for start 8, gets no rows back, and returns false after that one extra
		// request.
		assertFalse(res.setRowPos(10));
		sentCmd(2, 201, "GW1", 0, "listid", "L9", "start", "8", "count", "2");
		assertEquals(3, m_server.count());
	}
}
