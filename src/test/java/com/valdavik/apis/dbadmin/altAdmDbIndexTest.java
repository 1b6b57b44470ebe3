package com.valdavik.apis.dbadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altAdmDbIndexTest extends altStandInTestBase
{
	static altParmResult rows(String[]... rows)
	{
		altParmResult r = new altParmResult();
		for (String[] row : rows) {
			altParmVector v = new altParmVector();
			for (String s : row) v.add(s);
			r.add(v);
		}
		return r;
	}

	/** Checks request i went as cmd 200 to DATA with this id and subcmd, and returns its parm. */
	private altParmHashtable sent(int i, String id, int subCmd)
	{
		altTransact t = m_server.request(i);
		assertEquals(200, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		assertEquals(id, t.m_parm.m_id);
		assertEquals(subCmd, t.m_parm.m_subCmd);
		return (altParmHashtable)t.m_parm;
	}

	@Test
	public void discoverTablesAndColumns()
	{
		altDiscoverDb db = new altDiscoverDb(m_connect);
		answer("200/3500", 0, "", null, rows(new String[] { "", "", "CUSTOMER" }, new String[] { "", "", "ORDERS" }));
		answer("200/3501", 0, "", null, rows(new String[] { "", "CNAME", "12", "VARCHAR", "40" }));
		assertEquals(0, db.retrieveTables("u1"));
		assertEquals(0, db.retrieveTableColumns("u1", "CUSTOMER"));
		sent(0, "u1", 3500);
		assertEquals("CUSTOMER", sent(1, "u1", 3501).getValue("table"));
		assertEquals(2, db.getTableCount());
		assertEquals("ORDERS", db.getTableName(1));
		assertEquals(1, db.getColumnCount());
		assertEquals("CNAME 12 VARCHAR 40", db.getColumnName(0) + " " + db.getColumnType(0) + " " + db.getColumnTypeName(0) + " " + db.getColumnSize(0));
	}

	@Test
	public void indexesCreateUpdateEnableDeleteAndError()
	{
		answer("200/3502", 0, "", null, rows(new String[] { "", "", "IX1", "Index one", "US", "AS", "EC", "1" }));
		altAdmDbIndexColl coll = new altAdmDbIndexColl(m_connect, false, null);
		assertEquals(0, coll.retrieveIndexes("u1"));
		sent(0, "u1", 3502);
		assertEquals(1, coll.getCollCount());
		altAdmDbIndex ix = coll.findIndex("IX1");
		assertEquals("Index one US AS EC 1", ix.m_descr + " " + ix.m_userSClass + " " + ix.m_adminSClass + " " + ix.m_defEClass + " " + ix.m_status);
		assertNull(coll.findIndex("IX9"));

		ix.m_descr = "Renamed";
		assertEquals(0, ix.create("u1"));
		assertEquals(0, ix.update("u1"));
		for (int i = 1; i <= 2; i++) {
			altParmHashtable p = sent(i, "u1", i == 1 ? 3503 : 3506);
			assertEquals("IX1 Renamed US AS EC 1", p.getValue("indexid") + " " + p.getValue("descr") + " " + p.getValue("usersclass")
				+ " " + p.getValue("adminsclass") + " " + p.getValue("defeclass") + " " + p.getValue("status"));
		}
		assertEquals(0, ix.disable("u1"));
		assertEquals("0", sent(3, "u1", 3504).getValue("enable"));
		assertEquals("0", ix.m_status);
		assertEquals(0, ix.enable("u1"));
		assertEquals("1", sent(4, "u1", 3504).getValue("enable"));
		assertEquals("1", ix.m_status);
		assertEquals(0, ix.delete("u1"));
		assertEquals("IX1", sent(5, "u1", 3505).getValue("indexid"));

		answer("200/3504", 3, "Index is busy", null, null);
		assertEquals(3, ix.disable("u1"));
		assertEquals("Index is busy", ix.getLastError());
		assertEquals("1", ix.m_status);

		ix.m_descr = "";
		assertEquals(3, ix.create("u1"));
		assertEquals(3, ix.update("u1"));
		assertEquals("Parameter must not be blank", ix.getLastError());
		assertEquals(7, m_server.count());
	}

	@Test
	public void fieldsCreateRetrieveUpdateMoveDelete()
	{
		altAdmDbIndex ix = new altAdmDbIndex(m_connect, null);
		ix.m_indexId = "IX1";
		assertEquals(0, ix.createField("u1", "CNAME", "Customer", 40, "S", "", "val"));
		altParmHashtable p = sent(0, "u1", 3510);
		assertEquals("IX1 CNAME Customer 40 S val", p.getValue("indexid") + " " + p.getValue("fieldId") + " " + p.getValue("fieldDesc")
			+ " " + p.getValue("fieldSize") + " " + p.getValue("fieldType") + " " + p.getValue("validation"));
		assertEquals(3, ix.createField("u1", "", "Customer", 40, "S", "", ""));
		assertEquals(1, m_server.count());

		answer("200/3514", 0, "", null, rows(new String[] { "", "", "IX1", "CNO", "Number", "1", "10", "N", "#", "" },
			new String[] { "", "", "IX1", "CNAME", "Customer", "2", "40", "S", "", "val" }));
		assertEquals(0, ix.retrieveFields("u1"));
		assertEquals("IX1", sent(1, "u1", 3514).getValue("indexid"));
		assertEquals(2, ix.getFieldCount());
		altAdmDbIndexField f = ix.getField(0);
		assertEquals("IX1 CNO Number 1 10 N #", f.m_indexId + " " + f.m_fieldId + " " + f.m_fieldDesc + " " + f.m_fieldOrder + " " + f.m_fieldSize + " " + f.m_fieldType + " " + f.m_fieldMask);
		f = ix.findField("CNAME");
		assertEquals("Customer 2 val", f.m_fieldDesc + " " + f.m_fieldOrder + " " + f.m_searchValidationModule);

		// slip 1: the arguments go out, and the object follows them
		assertEquals(0, f.update("IX1.CNAME", "CUSTNAME", "Customer name", 60, "T", "X", "val2"));
		p = sent(2, "IX1.CNAME", 3511);
		assertEquals("IX1 CUSTNAME Customer name 60 T X val2", p.getValue("indexid") + " " + p.getValue("fieldId") + " " + p.getValue("fieldDesc")
			+ " " + p.getValue("fieldSize") + " " + p.getValue("fieldType") + " " + p.getValue("fieldMask") + " " + p.getValue("validation"));
		assertEquals("CUSTNAME Customer name 60 T X val2", f.m_fieldId + " " + f.m_fieldDesc + " " + f.m_fieldSize + " " + f.m_fieldType + " " + f.m_fieldMask + " " + f.m_searchValidationModule);
		assertEquals(3, f.update("IX1.CNAME", "CUSTNAME", "", 60, "T", "X", "val2"));
		assertEquals("Parameter must not be blank", f.getLastError());
		assertEquals(3, m_server.count());

		assertEquals(0, f.moveFieldUp("IX1.CUSTNAME"));
		assertEquals(0, f.moveFieldDown("IX1.CUSTNAME"));
		for (int i = 3; i <= 4; i++) {
			p = sent(i, "IX1.CUSTNAME", 3513);
			assertEquals("IX1 CUSTNAME " + (i - 2), p.getValue("indexid") + " " + p.getValue("id") + " " + p.getValue("direction"));
		}
		assertEquals(0, f.delete("IX1.CUSTNAME"));
		assertEquals("CUSTNAME", sent(5, "IX1.CUSTNAME", 3512).getValue("fieldId"));
	}

	@Test
	public void statementsAndTheirOuts()
	{
		altAdmDbIndex ix = new altAdmDbIndex(m_connect, null);
		ix.m_indexId = "IX1";
		answer("200/3515", 0, "", null, rows(new String[] { "", "", "7", "select a from t", "EC", "Q" }));
		assertEquals(0, ix.retrieveStmts("u1"));
		assertEquals("IX1", sent(0, "u1", 3515).getValue("indexid"));
		assertEquals(1, ix.getStmtCount());
		altAdmDbIndexStmt st = ix.getStmt(0);
		assertEquals("IX1 7 select a from t EC Q", st.m_indexId + " " + st.m_statementId + " " + st.m_statement + " " + st.m_eClass + " " + st.m_type);

		answer("200/3516", 0, "", null, rows(new String[] { "", "", "", "A", "1", "Y", "N" }));
		assertEquals(0, st.retrieveOuts("u1"));
		altParmHashtable p = sent(1, "u1", 3516);
		assertEquals("IX1 7", p.getValue("indexid") + " " + p.getValue("stmtid"));
		assertEquals(1, st.getOutCollCount());
		altAdmDbIndexStmtOut out = (altAdmDbIndexStmtOut)st.getOutCollObject(0);
		assertEquals("IX1 7 A 1 Y N", out.m_indexId + " " + out.m_statementId + " " + out.m_outField + " " + out.m_outOrder + " " + out.m_isKey + " " + out.m_isSClass);

		altParmHashtable reply = new altParmHashtable();
		reply.setValue("statementid", "8");
		answer("200/3520", 0, "", reply, null);
		st.m_statement = "select b from t";
		assertEquals(0, st.create("u1"));
		p = sent(2, "u1", 3520);
		assertEquals("IX1 select b from t EC Q", p.getValue("indexid") + " " + p.getValue("statement") + " " + p.getValue("eclass") + " " + p.getValue("type"));
		assertEquals("8", st.m_statementId);
		answer("200/3521", 0, "", reply, null);
		assertEquals(0, st.update("u1"));
		assertEquals("8 select b from t", sent(3, "u1", 3521).getValue("statementid") + " " + sent(3, "u1", 3521).getValue("statement"));

		for (int i = 0; i < 3; i++) {
			assertEquals(0, i == 0 ? out.create("u1") : i == 1 ? out.update("u1") : out.delete("u1"));
			p = sent(4 + i, "u1", 3522 + i);
			assertEquals("IX1 7 A", p.getValue("indexid") + " " + p.getValue("statementid") + " " + p.getValue("outfield"));
		}
		assertEquals("Y N", sent(5, "u1", 3523).getValue("iskey") + " " + sent(5, "u1", 3523).getValue("issclass"));

		out.m_outField = "";
		st.m_statement = "";
		assertEquals(3, out.create("u1"));
		assertEquals(3, st.create("u1"));
		assertEquals("Parameter must not be blank", st.getLastError());
		assertEquals(7, m_server.count());
	}
}
