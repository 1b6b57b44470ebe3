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
		assertEquals(0, coll.retrieveIndexes("sess"));
		sent(200, "sess", 1140);
		altAdmOpenIndex x = coll.findIndex("IX1");
		assertEquals("Invoices|USR|ADM|INV|1|0|SEC|iv|sv|T|E|1", x.m_descr + "|" + x.m_userSClass + "|"
			+ x.m_adminSClass + "|" + x.m_userTable + "|" + x.m_hasElements + "|" + x.m_hasDuplicates + "|"
			+ x.m_secureColumn + "|" + x.m_indexValidationModule + "|" + x.m_searchValidationModule + "|"
			+ x.m_indexType + "|" + x.m_elementType + "|" + x.m_status);
		assertNull(coll.findIndex("IX2"));
		failsWith("200/1140", coll, () -> coll.retrieveIndexes("sess"));
		assertEquals(1, coll.getCollCount());

		String[] fields = { "indexid=IX1", "descr=Invoices", "usersclass=USR", "adminsclass=ADM", "table=INV",
			"haselements=1", "hasdups=0", "securecol=SEC", "imodule=iv", "smodule=sv", "type=T", "etype=E" };
		assertEquals(0, x.create("sess"));
		sent(200, "sess", 1141, fields);
		assertEquals(0, x.update("sess"));
		sent(200, "sess", 1142, fields);
		assertEquals(0, x.delete("sess"));
		sent(200, "sess", 1143, "indexid=IX1");

		x.m_userTable = " ";
		refused(x, "Invalid User Table Name", () -> x.create("sess"));
		refused(x, "Invalid User Table Name", () -> x.update("sess"));
		x.m_descr = "";
		refused(x, "Invalid Description", () -> x.update("sess"));
		x.m_indexId = null;
		refused(x, "Invalid Index Id", () -> x.create("sess"));
	}

	@Test
	public void enablesDisablesAndChecksAnIndex()
	{
		altAdmOpenIndex x = index();
		assertEquals(0, x.enable("sess", "create index ix1"));
		sent(200, "sess", 1144, "indexid=IX1", "enable=1", "sql=create index ix1");
		assertEquals("1", x.m_status);
		assertEquals(0, x.disable("sess"));
		assertNull(sent(200, "sess", 1144, "indexid=IX1", "enable=0").m_table.get("sql"));
		assertEquals("0", x.m_status);

		altParmList sql = new altParmList();
		altParmHashtable line = new altParmHashtable();
		line.setValue("sql", "grant select on INV");
		sql.add(line);
		answer("200/1144/enable=1", 0, "", null, sql);
		assertEquals(0, x.enable("sess", ""));
		assertEquals("0", x.m_status);
		assertEquals("grant select on INV", x.m_sqlLines.get(0).getValue("sql"));

		altParmHashtable no = new altParmHashtable();
		no.setValue("exists", "no");
		answer("200/1145", 0, "", null, no);
		assertEquals(0, x.exists("sess"));
		sent(200, "sess", 1145, "indexid=IX1");
		assertFalse(x.m_exists);
		no.setValue("exists", "YES");
		assertEquals(0, x.exists("sess"));
		assertTrue(x.m_exists);
		answer("200/1145", 0, "", null, null);
		x.m_exists = false;
		assertEquals(0, x.exists("sess"));
		assertFalse(x.m_exists);
		failsWith("200/1144", x, () -> x.disable("sess"));
	}

	@Test
	public void editsTheFieldsOfAnIndexAndListsFieldsAndLinks()
	{
		altAdmOpenIndex x = index();
		assertEquals(0, x.createField("sess", "AMT", "Amount", "FT1", "USR", "3"));
		sent(200, "sess", 1149, "indexid=IX1", "col=AMT", "descr=Amount", "typeid=FT1", "usersclass=USR", "colorder=3");
		assertEquals(0, x.updateField("sess", "AMT", "Sum", "FT2", "ADM"));
		assertNull(sent(200, "sess", 1150, "indexid=IX1", "col=AMT", "descr=Sum", "typeid=FT2", "usersclass=ADM")
			.m_table.get("colorder"));
		assertEquals(0, x.deleteField("sess", "AMT"));
		sent(200, "sess", 1151, "indexid=IX1", "col=AMT");
		assertEquals(0, x.moveFieldUp("sess", "AMT"));
		sent(200, "sess", 1152, "indexid=IX1", "col=AMT", "direction=1");
		assertEquals(0, x.moveFieldDown("sess", "AMT"));
		sent(200, "sess", 1152, "indexid=IX1", "col=AMT", "direction=2");
		refused(x, "Invalid Column Name", () -> x.createField("sess", " ", "Amount", "FT1", "USR", "3"));
		refused(x, "Invalid Column Name", () -> x.updateField("sess", null, "Amount", "FT1", "USR"));

		rows("200/1148", row("IX1", "AMT", "Amount", "FT1", "USR"));
		altAdmIndexFieldColl fields = new altAdmIndexFieldColl(m_connect, false);
		assertEquals(0, fields.retrieveFields("sess", "IX1"));
		sent(200, "sess", 1148, "indexid=IX1");
		altAdmIndexField f = fields.findField("AMT");
		assertEquals("IX1|Amount|FT1|USR", f.m_indexId + "|" + f.m_descr + "|" + f.m_fieldTypeId + "|" + f.m_userSClass);
		assertNull(fields.findField("IX1"));
		failsWith("200/1148", fields, () -> fields.retrieveFields("sess", "IX1"));
		assertEquals(1, fields.getCollCount());

		rows("200/1155", row("IX1", "AMT,CUR", "TOTAL,CURR", "J", "IX2"));
		altAdmIndexLinkColl links = new altAdmIndexLinkColl(m_connect, false);
		assertEquals(0, links.retrieveLinks("sess", "IX1"));
		sent(200, "sess", 1155, "indexid=IX1");
		altAdmIndexLink l = links.findLink("IX2");
		assertEquals("IX1|AMT,CUR|TOTAL,CURR|J", l.m_indexId + "|" + l.m_srcFieldList + "|" + l.m_dstFieldList + "|"
			+ l.m_linkType);
		assertNull(links.findLink("IX1"));
		failsWith("200/1155", links, () -> links.retrieveLinks("sess", "IX1"));
		assertEquals(1, links.getCollCount());
	}
}
