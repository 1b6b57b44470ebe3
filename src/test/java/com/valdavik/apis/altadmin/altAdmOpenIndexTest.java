package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;

import org.junit.Test;

/**
 * Open indexes, their enable state and existence, and their fields and links.
 */
public class altAdmOpenIndexTest extends altAdmStandInBase
{
	/**
	 * Builds an index with the id, description and user table set, which is enough for the enable,
	 * exists and field calls below.
	 */
	private altAdmOpenIndex index()
	{
		altAdmOpenIndex x = new altAdmOpenIndex(m_connect, null);
		x.m_indexId = "IX1";
		x.m_descr = "Invoices";
		x.m_userTable = "INV";
		return x;
	}

	@Test
	public void listsAndEditsOpenIndexes()
	{
		rows("200/1140", row("IX1", "Invoices", "USR", "ADM", "INV", "1", "0", "SEC", "iv", "sv", "T", "E", "1"));
		altAdmOpenIndexColl coll = new altAdmOpenIndexColl(m_connect, false, null);
		ok(1140, () -> coll.retrieveIndexes("sess"));
		altAdmOpenIndex x = coll.findIndex("IX1");
		// The row's eighth data value, SEC, is not among these fields but lands in m_secureColumn,
		// so the columns are read as DESCR through HASDUPLICATES, then the secure column, then
		// IMODULE onwards.
		assertEquals("Invoices|USR|ADM|INV|1|0|iv|sv|T|E|1", fields(x, "DESCR", "USERSCLASS", "ADMINSCLASS",
			"USERTABLE", "HASELEMENTS", "HASDUPLICATES", "IMODULE", "SMODULE", "INDEXTYPE", "ELEMENTTYPE", "STATUS"));
		assertEquals("SEC", x.m_secureColumn);
		assertNull(coll.findIndex("IX2"));
		// A server error leaves the one index already read in place, as failsWith checks by
		// comparing the count.
		failsWith("200/1140", coll, () -> coll.retrieveIndexes("sess"));

		// Create and update send all twelve keys under 1141 and 1142, while delete sends only
		// indexid under 1143.
		edits(new String[] { "indexid=IX1", "descr=Invoices", "usersclass=USR", "adminsclass=ADM", "table=INV",
			"haselements=1", "hasdups=0", "securecol=SEC", "imodule=iv", "smodule=sv", "type=T", "etype=E" }, 1141,
			() -> x.create("sess"), 1142, () -> x.update("sess"), 1143, () -> x.delete("sess"));

		// A table name of blanks only is refused on both create and update, and no request is
		// sent.
		x.m_userTable = " ";
		refused(x, "Invalid User Table Name", () -> x.create("sess"));
		refused(x, "Invalid User Table Name", () -> x.update("sess"));
		// The table is still blank here, yet the refusal names the description, so update checks
		// the description before the table.
		x.m_descr = "";
		refused(x, "Invalid Description", () -> x.update("sess"));
		// With the description and table also invalid, the id is the one reported, so create
		// checks the id first.
		x.m_indexId = null;
		refused(x, "Invalid Index Id", () -> x.create("sess"));
	}

	@Test
	public void enablesDisablesAndChecksAnIndex()
	{
		altAdmOpenIndex x = index();
		// Enable sends the SQL text along with enable=1, and on success sets the status to "1".
		ok(1144, () -> x.enable("sess", "create index ix1"), "indexid=IX1", "enable=1", "sql=create index ix1");
		assertEquals("1", x.m_status);
		// Disable sends enable=0 and no sql key, and sets the status back to "0".
		assertNull(ok(1144, () -> x.disable("sess"), "indexid=IX1", "enable=0").m_table.get("sql"));
		assertEquals("0", x.m_status);

		altParmList sql = new altParmList();
		altParmHashtable line = new altParmHashtable();
		line.setValue("sql", "grant select on INV");
		sql.add(line);
		// This enable reply carries a list of SQL lines, so the call still returns 0 but the
		// status stays "0" and the lines are kept in m_sqlLines.
		answer("200/1144/enable=1", 0, "", null, sql);
		assertEquals(0, x.enable("sess", ""));
		assertEquals("0", x.m_status);
		assertEquals("grant select on INV", x.m_sqlLines.get(0).getValue("sql"));

		altParmHashtable no = new altParmHashtable();
		no.setValue("exists", "no");
		// The exists flag follows the "exists" value of the reply: "no" leaves it false and "YES"
		// sets it.
		answer("200/1145", 0, "", null, no);
		ok(1145, () -> x.exists("sess"), "indexid=IX1");
		assertFalse(x.m_exists);
		no.setValue("exists", "YES");
		assertEquals(0, x.exists("sess"));
		assertTrue(x.m_exists);
		answer("200/1145", 0, "", null, null);
		// The flag is reset first so that a reply with no data can be seen not to set it.
		x.m_exists = false;
		assertEquals(0, x.exists("sess"));
		assertFalse(x.m_exists);
		// The failing disable goes to the same sub command 1144 as enable.
		failsWith("200/1144", x, () -> x.disable("sess"));
	}

	@Test
	public void editsTheFieldsOfAnIndexAndListsFieldsAndLinks()
	{
		altAdmOpenIndex x = index();
		// createField sends the column order, while updateField sends no colorder key.
		ok(1149, () -> x.createField("sess", "AMT", "Amount", "FT1", "USR", "3"), "indexid=IX1", "col=AMT",
			"descr=Amount", "typeid=FT1", "usersclass=USR", "colorder=3");
		assertNull(ok(1150, () -> x.updateField("sess", "AMT", "Sum", "FT2", "ADM"), "indexid=IX1", "col=AMT",
			"descr=Sum", "typeid=FT2", "usersclass=ADM").m_table.get("colorder"));
		ok(1151, () -> x.deleteField("sess", "AMT"), "indexid=IX1", "col=AMT");
		// Both moves share sub command 1152 and differ only in direction, 1 for up and 2 for down.
		ok(1152, () -> x.moveFieldUp("sess", "AMT"), "indexid=IX1", "col=AMT", "direction=1");
		ok(1152, () -> x.moveFieldDown("sess", "AMT"), "indexid=IX1", "col=AMT", "direction=2");
		// Blank and null column names are refused locally for both create and update.
		refused(x, "Invalid Column Name", () -> x.createField("sess", " ", "Amount", "FT1", "USR", "3"));
		refused(x, "Invalid Column Name", () -> x.updateField("sess", null, "Amount", "FT1", "USR"));

		rows("200/1148", row("IX1", "AMT", "Amount", "FT1", "USR"));
		altAdmIndexFieldColl fields = new altAdmIndexFieldColl(m_connect, false);
		ok(1148, () -> fields.retrieveFields("sess", "IX1"), "indexid=IX1");
		altAdmIndexField f = fields.findField("AMT");
		assertEquals("IX1|Amount|FT1|USR", fields(f, "INDEXID", "DESCR", "FIELDTYPEID", "USERSCLASS"));
		// Fields are looked up by column name, so the index id finds nothing.
		assertNull(fields.findField("IX1"));
		failsWith("200/1148", fields, () -> fields.retrieveFields("sess", "IX1"));

		// Source and destination field lists travel as single comma-joined strings.
		rows("200/1155", row("IX1", "AMT,CUR", "TOTAL,CURR", "J", "IX2"));
		altAdmIndexLinkColl links = new altAdmIndexLinkColl(m_connect, false);
		ok(1155, () -> links.retrieveLinks("sess", "IX1"), "indexid=IX1");
		// Links are found by the fifth data column, IX2, so the source index id IX1 finds nothing.
		altAdmIndexLink l = links.findLink("IX2");
		assertEquals("IX1|AMT,CUR|TOTAL,CURR|J", fields(l, "INDEXID", "SRCFIELDS", "DSTFIELDS", "LINKTYPE"));
		assertNull(links.findLink("IX1"));
		failsWith("200/1155", links, () -> links.retrieveLinks("sess", "IX1"));
	}
}
