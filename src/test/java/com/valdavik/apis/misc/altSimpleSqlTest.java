/*
 * Tests the simple SQL wrapper. Each call sends command 200 to DATA with the database id and a
 * subcommand per operation: select, update, batch update or database info. The reply fills
 * results, row counts or database fields. A select result fetches further rows from the server
 * list with command 201, and openSelect follows its select with a 202 request naming that list.
 */
package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.stubs.altStandInTestBase;

import java.util.Arrays;

import org.junit.Test;

public class altSimpleSqlTest extends altStandInTestBase
{
	/**
	 * Built without a connection, so each test first attaches the base class connection through
	 * setConnect before sending.
	 */
	private final altSimpleSql m_sql = new altSimpleSql(null);

	private void assertSent(int subCmd)
	{
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals("DB1", lastParm().m_id);
		assertEquals(subCmd, lastParm().m_subCmd);
	}

	@Test
	public void selectPagesThroughTheServerList()
	{
		m_sql.setConnect(m_connect);
		// The reply names list L2 with 3 records in total but carries only two rows, so the third
		// must be fetched later.
		altParmHashtable info = altAgentResultTest.listParm("L2", 3, 3);
		info.setValue("warnings", "truncated");
		answer("200/4400", 0, "", info, altAgentResultTest.rows("ID,CLASS,NAME", "e1,c,ann", "e2,c,bob"));
		assertEquals(0, m_sql.executeSelect("DB1", "select name from t where a < 'x'"));
		assertSent(4400);
		assertEquals("select name from t where a < 'x'", lastParm().getValue("sql"));
		// executeSelect sends islist 0, while openSelect below sends 1.
		assertEquals("0", lastParm().getValue("islist"));
		altDataResult res = m_sql.getResults();
		assertEquals(3, res.m_totalRecs);
		assertEquals("truncated", res.getWarnings());
		res.nextRow();
		assertEquals("e1|ann", res.getElementId() + "|" + res.getColValue(0));

		answer("201", 0, "", null, altAgentResultTest.rows("", "e3,c,cy"));
		// Row 3 is past the two rows held, so the result asks for list L2 from start 0 with count
		// 100 and reads e3 from that reply.
		res.setRowPos(3);
		assertEquals("cy", res.getColValue(0));
		assertEquals(201, last().m_cmd);
		assertEquals("DB1", lastParm().m_id);
		assertEquals("L2|0|100", lastParm().getValue("listid") + "|" + lastParm().getValue("start") + "|" + lastParm().getValue("count"));

		answer("200/4400", 0, "", altAgentResultTest.listParm("", 3, 0), altAgentResultTest.rows("ID"));
		assertEquals(0, m_sql.openSelect("DB1", "select 1"));
		// The select request is second to last because openSelect followed it with a 202 request
		// naming list L2.
		assertEquals("1", ((altParmHashtable)m_server.request(m_server.count() - 2).m_parm).getValue("islist"));
		assertEquals(202, last().m_cmd);
		assertEquals("DB1", lastParm().m_id);
		assertEquals("L2", lastParm().getValue("listid"));
		assertEquals(0, m_sql.getResults().m_totalRecs);
	}

	@Test
	public void updatesAndDatabaseInfo()
	{
		m_sql.setConnect(m_connect);
		altParmHashtable rows = new altParmHashtable();
		rows.setValue("rowsaffected", "3");
		answer("200/4401", 0, "", rows, null);
		assertEquals(0, m_sql.executeUpdate("DB1", "update t set a = 1"));
		assertSent(4401);
		assertEquals("update t set a = 1", lastParm().getValue("sql"));
		assertEquals(3, m_sql.getRowsAffected());

		altParmList counts = new altParmList();
		// Batch counts come back as unnamed name/value pairs, one per statement, in order.
		counts.add(new altParmNameValue("", "1"));
		counts.add(new altParmNameValue("", "4"));
		answer("200/4402", 0, "", null, counts);
		m_sql.addUpdate("delete from t");
		m_sql.addUpdate("insert into t values (2)");
		assertEquals(0, m_sql.executeMultiUpdates("DB1"));
		assertSent(4402);
		altParmList sent = (altParmList)last().m_data;
		// Each queued statement travels as a NAME row with an empty VALUE.
		assertEquals("insert into t values (2)|", sent.get(1).getValue("NAME") + "|" + sent.get(1).getValue("VALUE"));
		assertEquals("[1, 4]", Arrays.toString(m_sql.getMultiRowsAffected()));

		altParmHashtable db = new altParmHashtable();
		db.setValue("product", "Oracle");
		db.setValue("dbtype", "ORA");
		db.setValue("isunicode", "1");
		answer("200/4403", 0, "", db, null);
		assertEquals(0, m_sql.retrieveDbInfo("DB1"));
		assertSent(4403);
		assertEquals("Oracle|ORA|1", m_sql.m_dbProduct + "|" + m_sql.m_dbType + "|" + m_sql.m_isUnicode);

		answer("200/4401", 3, "table is locked", null, null);
		assertEquals(3, m_sql.executeUpdate("DB1", "update t set a = 2"));
		assertEquals("table is locked", m_sql.getLastError());
		// A refused update returns its code and keeps the row count of the last successful update.
		assertEquals(3, m_sql.getRowsAffected());
	}
}
