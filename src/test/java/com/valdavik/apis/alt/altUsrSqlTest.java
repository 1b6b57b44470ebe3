/*
 * Checks the SQL API against gateway GW::SQL::DB: a query (4400) that leaves an altDataResult to
 * read rows from, single statements (4401), a batch of queued statements (4402) and database
 * information (4403). retrieve and open differ in the islist value they send, 0 or 1, and each
 * query replaces the kept result.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.data.altDataResult;
import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;

import org.junit.Test;

public class altUsrSqlTest extends altDataTestBase
{
	private static final String GW = "GW::SQL::DB";

	@Test
	public void selectKeepsAResultToReadRowsFrom()
	{
		// Column values are read from index 2 of each row; the column list gets the single label
		// RCOLOR.
		altParmResult data = rows(new String[] { "e", "s", "red" }, new String[] { "e", "s", "blue" });
		data.m_colList.add("RCOLOR");
		ok(4400, table("listid", "", "rowsize", "1", "totalrecs", "2", "warnings", "slow"), data);
		altUsrSql sql = new altUsrSql(m_connect);
		assertEquals(0, sql.retrieve(GW, "select rcolor from vinyl", 100));
		sent(GW, 4400, "sql", "select rcolor from vinyl", "islist", "0", "max", "100");
		altDataResult res = sql.getResult();
		// totalrecs, warnings and the labels come from the reply table and the column list.
		assertEquals("2|slow|1|RCOLOR", join(res.m_totalRecs, res.getWarnings(), res.getColCount(), res.getColLabel(0)));
		// nextRow moves to the first row on its first call and returns false once both rows are
		// passed.
		assertTrue(res.nextRow());
		assertTrue(res.nextRow());
		assertEquals("blue", res.getColValue(0));
		assertFalse(res.nextRow());

		assertEquals(0, sql.open(GW, "select 1", 10));
		sent(GW, 4400, "sql", "select 1", "islist", "1", "max", "10");
		// Each query builds a new result object instead of refilling the old one.
		assertNotSame(res, sql.getResult());
	}

	@Test
	public void statementsAndDatabaseInfo()
	{
		altUsrSql sql = new altUsrSql(m_connect);
		assertEquals(0, sql.execute(GW, "create table vinyl( rcolor varchar(80) )"));
		sent(GW, 4401, "sql", "create table vinyl( rcolor varchar(80) )");
		sql.addStatement("insert into vinyl(rcolor) values('red')");
		sql.addStatement("insert into vinyl(rcolor) values('blue')");
		// executeMulti sends the queued statements in order, each as the name of a name-value
		// pair.
		assertEquals(0, sql.executeMulti(GW));
		sent(GW, 4402);
		altParmList list = (altParmList)last().m_data;
		assertEquals("2|insert into vinyl(rcolor) values('blue')", join(list.count(), ((altParmNameValue)list.get(1)).m_name));

		ok(4403, table("product", "Oracle", "dbtype", "ORA", "isunicode", "1"), null);
		assertEquals(0, sql.retrieveDbInfo(GW));
		sent(GW, 4403);
		// The three reply values fill m_dbProduct, m_dbType and m_isUnicode.
		assertEquals("Oracle|ORA|1", join(sql.m_dbProduct, sql.m_dbType, sql.m_isUnicode));

		answer("200/4401", 3, "syntax error", null, null);
		assertEquals(3, sql.execute(GW, "bad"));
		// A failed statement returns the server's code and keeps its message.
		assertEquals("syntax error", sql.getLastError());
	}
}
