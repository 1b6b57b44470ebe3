/*
 * Exercises the database index administration objects: table and column discovery, indexes, their
 * fields, their statements and the statements' output fields. Each test scripts the server's reply
 * per command number, calls the object, then checks the order, id and parameters of what was sent
 * and the values read back. Children read from a list take their index id, and outputs their
 * statement id, from the object that listed them. Blank required values are refused with 3, and
 * each refused(...) count equals the requests made before that refusal.
 */
package com.valdavik.apis.dbadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altParmHashtable;

import org.junit.Test;

public class altAdmDbIndexTest extends altApiTestKit
{
	@Test
	public void discoverTablesAndColumns()
	{
		// Both replies are scripted before either call. Tables go out as 3500, and the columns of
		// one table as 3501 with a table parameter.
		altDiscoverDb db = new altDiscoverDb(m_connect);
		answer("200/3500", 0, "", null, rows(r("", "", "CUSTOMER"), r("", "", "ORDERS")));
		// Column rows skip only one leading column and then hold name, type code, type name and
		// size.
		answer("200/3501", 0, "", null, rows(r("", "CNAME", "12", "VARCHAR", "40")));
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
		// From the third column the index row holds id, description, user and admin classes,
		// default entry class and status.
		answer("200/3502", 0, "", null, rows(r("", "", "IX1", "Index one", "US", "AS", "EC", "1")));
		altAdmDbIndexColl coll = new altAdmDbIndexColl(m_connect, false, null);
		assertEquals(0, coll.retrieveIndexes("u1"));
		sent(0, "u1", 3502);
		assertEquals(1, coll.getCollCount());
		altAdmDbIndex ix = coll.findIndex("IX1");
		assertEquals("Index one US AS EC 1", ix.m_descr + " " + ix.m_userSClass + " " + ix.m_adminSClass + " " + ix.m_defEClass + " " + ix.m_status);
		assertNull(coll.findIndex("IX9"));

		// Create (3503) and update (3506) both send the edited description along with the other
		// five values.
		ix.m_descr = "Renamed";
		assertEquals(0, ix.create("u1"));
		assertEquals(0, ix.update("u1"));
		for (int i = 1; i <= 2; i++)
			assertEquals("IX1|Renamed|US|AS|EC|1", vals(sent(i, "u1", i == 1 ? 3503 : 3506), "indexid", "descr", "usersclass", "adminsclass", "defeclass", "status"));
		// Enable and disable share 3504, send the flag as enable, and set m_status to it.
		assertEquals(0, ix.disable("u1"));
		assertEquals("0", sent(3, "u1", 3504).getValue("enable"));
		assertEquals("0", ix.m_status);
		assertEquals(0, ix.enable("u1"));
		assertEquals("IX1|1", vals(sent(4, "u1", 3504), "indexid", "enable"));
		assertEquals("1", ix.m_status);
		assertEquals(0, ix.delete("u1"));
		assertEquals("IX1", sent(5, "u1", 3505).getValue("indexid"));

		// A failed disable returns 3 and leaves m_status at the "1" set by enable.
		answer("200/3504", 3, "Index is busy", null, null);
		assertEquals(3, ix.disable("u1"));
		assertEquals("Index is busy", ix.getLastError());
		assertEquals("1", ix.m_status);

		ix.m_descr = "";
		assertEquals(3, ix.create("u1"));
		// Seven requests were made: six successful ones and the failed disable.
		refused(ix.update("u1"), ix, "Parameter must not be blank", 7);
	}

	@Test
	public void fieldsCreateRetrieveUpdateMoveDelete()
	{
		altAdmDbIndex ix = new altAdmDbIndex(m_connect, null);
		ix.m_indexId = "IX1";
		// Field requests use mixed-case keys such as fieldId, unlike the lower-case keys of index
		// requests.
		assertEquals(0, ix.createField("u1", "CNAME", "Customer", 40, "S", "", "val"));
		assertEquals("IX1|CNAME|Customer|40|S||val", vals(sent(0, "u1", 3510), "indexid", "fieldId", "fieldDesc", "fieldSize", "fieldType", "fieldMask", "validation"));
		// The refusal comes after the single create request, so the count is 1.
		refused(ix.createField("u1", "", "Customer", 40, "S", "", ""), ix, "Parameter must not be blank", 1);

		// From the third column the field row holds index id, field id, description, order, size,
		// type, mask and validation module.
		answer("200/3514", 0, "", null, rows(r("", "", "IX1", "CNO", "Number", "1", "10", "N", "#", ""),
			r("", "", "IX1", "CNAME", "Customer", "2", "40", "S", "", "val")));
		assertEquals(0, ix.retrieveFields("u1"));
		assertEquals("IX1", sent(1, "u1", 3514).getValue("indexid"));
		assertEquals(2, ix.getFieldCount());
		altAdmDbIndexField f = ix.getField(0);
		assertEquals("IX1 CNO Number 1 10 N #", f.m_indexId + " " + f.m_fieldId + " " + f.m_fieldDesc + " " + f.m_fieldOrder + " " + f.m_fieldSize + " " + f.m_fieldType + " " + f.m_fieldMask);
		f = ix.findField("CNAME");
		assertEquals("Customer 2 val", f.m_fieldDesc + " " + f.m_fieldOrder + " " + f.m_searchValidationModule);

		// the arguments go out, and the object follows them
		assertEquals(0, f.update("IX1.CNAME", "CUSTNAME", "Customer name", 60, "T", "X", "val2"));
		// The first argument goes out as the request id; the indexid IX1 matches the field's own
		// m_indexId.
		assertEquals("IX1|CUSTNAME|Customer name|60|T|X|val2", vals(sent(2, "IX1.CNAME", 3511), "indexid", "fieldId", "fieldDesc", "fieldSize", "fieldType", "fieldMask", "validation"));
		assertEquals("CUSTNAME Customer name 60 T X val2", f.m_fieldId + " " + f.m_fieldDesc + " " + f.m_fieldSize + " " + f.m_fieldType + " " + f.m_fieldMask + " " + f.m_searchValidationModule);
		// The blank description is refused after three requests.
		refused(f.update("IX1.CNAME", "CUSTNAME", "", 60, "T", "X", "val2"), f, "Parameter must not be blank", 3);

		assertEquals(0, f.moveFieldUp("IX1.CUSTNAME"));
		assertEquals(0, f.moveFieldDown("IX1.CUSTNAME"));
		// Both moves use 3513 and the direction is i - 2: up is 1 and down is 2.
		for (int i = 3; i <= 4; i++)
			assertEquals("IX1|CUSTNAME|" + (i - 2), vals(sent(i, "IX1.CUSTNAME", 3513), "indexid", "id", "direction"));
		assertEquals(0, f.delete("IX1.CUSTNAME"));
		assertEquals("IX1|CUSTNAME", vals(sent(5, "IX1.CUSTNAME", 3512), "indexid", "fieldId"));
	}

	@Test
	public void statementsAndTheirOuts()
	{
		altAdmDbIndex ix = new altAdmDbIndex(m_connect, null);
		ix.m_indexId = "IX1";
		// Statement rows hold id, text, entry class and type; the index id comes from ix.
		answer("200/3515", 0, "", null, rows(r("", "", "7", "select a from t", "EC", "Q")));
		assertEquals(0, ix.retrieveStmts("u1"));
		assertEquals("IX1", sent(0, "u1", 3515).getValue("indexid"));
		assertEquals(1, ix.getStmtCount());
		altAdmDbIndexStmt st = ix.getStmt(0);
		assertEquals("IX1 7 select a from t EC Q", st.m_indexId + " " + st.m_statementId + " " + st.m_statement + " " + st.m_eClass + " " + st.m_type);

		// Output rows skip three leading columns and then hold field, order, key flag and sclass
		// flag.
		answer("200/3516", 0, "", null, rows(r("", "", "", "A", "1", "Y", "N")));
		assertEquals(0, st.retrieveOuts("u1"));
		assertEquals("IX1|7", vals(sent(1, "u1", 3516), "indexid", "stmtid"));
		assertEquals(1, st.getOutCollCount());
		altAdmDbIndexStmtOut out = (altAdmDbIndexStmtOut)st.getOutCollObject(0);
		assertEquals("IX1 7 A 1 Y N", out.m_indexId + " " + out.m_statementId + " " + out.m_outField + " " + out.m_outOrder + " " + out.m_isKey + " " + out.m_isSClass);

		// One reply table serves both create and update, and create copies its statementid into
		// m_statementId.
		altParmHashtable reply = table("statementid", "8");
		answer("200/3520", 0, "", reply, null);
		answer("200/3521", 0, "", reply, null);
		st.m_statement = "select b from t";
		assertEquals(0, st.create("u1"));
		assertEquals("IX1|select b from t|EC|Q", vals(sent(2, "u1", 3520), "indexid", "statement", "eclass", "type"));
		assertEquals("8", st.m_statementId);
		assertEquals(0, st.update("u1"));
		// Update sends the id 8 taken from the create reply.
		assertEquals("8|select b from t", vals(sent(3, "u1", 3521), "statementid", "statement"));

		assertEquals(0, out.create("u1"));
		assertEquals(0, out.update("u1"));
		assertEquals(0, out.delete("u1"));
		// Output create, update and delete go out as 3522, 3523 and 3524. The output still carries
		// statement id 7, read when it was listed, although st now holds 8.
		for (int i = 0; i < 3; i++)
			assertEquals("IX1|7|A", vals(sent(4 + i, "u1", 3522 + i), "indexid", "statementid", "outfield"));
		// Only update, request 5, is checked for the two flags.
		assertEquals("Y|N", vals(sent(5, "u1", 3523), "iskey", "issclass"));

		out.m_outField = "";
		st.m_statement = "";
		assertEquals(3, out.create("u1"));
		// Seven requests were made before this refusal, so the blank output field sent nothing
		// either.
		refused(st.create("u1"), st, "Parameter must not be blank", 7);
	}
}
