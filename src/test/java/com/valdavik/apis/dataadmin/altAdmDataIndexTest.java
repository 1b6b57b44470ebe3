/*
 * Drives the index administration classes against a scripted server and checks each request's
 * command number and parameters. Create, update, delete, enable, disable and the field operations
 * return 0 on success, and enable and disable also set m_status to the flag they send. A reply
 * with code 3 is handed back with the server's message as the last error and leaves m_status as it
 * was. Blank ids, descriptions and column names are refused locally with 3 before any request. The
 * collection classes read list rows by position, starting at the third column.
 */
package com.valdavik.apis.dataadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.data.altDataTestBase;

import org.junit.Test;

public class altAdmDataIndexTest extends altDataTestBase
{
	/**
	 * Gives each test the same fully filled PEOPLE index; with(...) sets the fields named in the
	 * pairs.
	 */
	private altAdmDataIndex people()
	{
		return with(new altAdmDataIndex(m_connect, null), "m_indexId", "PEOPLE", "m_descr", "People", "m_userSClass", "PUBLIC",
			"m_adminSClass", "ADMIN", "m_php", "people.php", "m_workspace", "WS1", "m_searchValidationModule", "check");
	}

	@Test
	public void indexIsCreatedUpdatedDeletedEnabledAndDisabled()
	{
		altAdmDataIndex idx = people();
		// Create is request 0 under command 256 and update is request 1 under 257, and the loop
		// checks that both carry the same seven parameters.
		assertEquals(0, idx.create("admin") + idx.update("admin"));
		for (int i = 0; i < 2; i++)
			sent(i, "admin", 256 + i, "indexid", "PEOPLE", "descr", "People", "usersclass", "PUBLIC", "adminsclass", "ADMIN",
				"php", "people.php", "workspace", "WS1", "smodule", "check");
		assertEquals(0, idx.delete("admin"));
		sent("admin", 258, "indexid", "PEOPLE");
		// Enable and disable share command 259 and differ only in the enable flag.
		assertEquals(0, idx.enable("admin"));
		sent("admin", 259, "indexid", "PEOPLE", "enable", "1");
		assertEquals("1", idx.m_status);
		assertEquals(0, idx.disable("admin"));
		sent("admin", 259, "indexid", "PEOPLE", "enable", "0");
		assertEquals("0", idx.m_status);

		// Code 3 for command 259 makes enable fail, so m_status keeps the "0" left by disable.
		answer("200/259", 3, "index busy", null, null);
		assertEquals(3, idx.enable("admin"));
		assertEquals("0|index busy", join(idx.m_status, idx.getLastError()));
	}

	@Test
	public void fieldsAreCreatedUpdatedDeletedAndMoved()
	{
		altAdmDataIndex idx = people();
		assertEquals(0, idx.createField("admin", "NAME", "Name", "COL1", 40, "A*", "chk", 2));
		sent("admin", 260, "indexid", "PEOPLE", "id", "NAME", "descr", "Name", "map", "COL1", "size", "40", "mask", "A*",
			"searchvm", "chk", "order", "2");
		// The parameters checked for this update are descr, size and an empty order, with no map,
		// mask or module keys among them.
		assertEquals(0, idx.updateField("admin", "NAME", "Full name", "COL1", 60, "", ""));
		sent("admin", 261, "indexid", "PEOPLE", "id", "NAME", "descr", "Full name", "size", "60", "order", "");
		assertEquals(0, idx.deleteField("admin", "CITY"));
		sent("admin", 262, "indexid", "PEOPLE", "id", "CITY");
		// Both moves use command 263: direction "1" is up and "2" is down.
		assertEquals(0, idx.moveFieldUp("admin", "NAME"));
		sent("admin", 263, "indexid", "PEOPLE", "id", "NAME", "direction", "1");
		assertEquals(0, idx.moveFieldDown("admin", "NAME"));
		sent("admin", 263, "indexid", "PEOPLE", "id", "NAME", "direction", "2");
	}

	@Test
	public void blankIdsOrDescriptionsGive3AndSendNothing()
	{
		altAdmDataIndex noId = people();
		noId.m_indexId = "";
		altAdmDataIndex noDescr = people();
		// Whitespace alone counts as a blank description.
		noDescr.m_descr = "  ";
		assertEquals("3|3|Invalid Index Id", join(noId.create("admin"), noId.update("admin"), noId.getLastError()));
		assertEquals("3|Invalid Description", join(noDescr.create("admin"), noDescr.getLastError()));
		// Clearing the message lets the next check see only what update sets.
		noDescr.setLastError("");
		assertEquals("3|Invalid Description", join(noDescr.update("admin"), noDescr.getLastError()));
		// The column name is reported even though the description argument is blank too.
		assertEquals("3|Invalid Column Name", join(noDescr.createField("admin", " ", "", "", 0, "", "", 0), noDescr.getLastError()));
		noDescr.setLastError("");
		assertEquals("3|Invalid Column Name", join(noDescr.updateField("admin", null, "", "", 0, "", ""), noDescr.getLastError()));
		// None of the refused calls reached the server.
		assertEquals(0, m_server.count());
	}

	@Test
	public void indexAndFieldListsReadEveryColumn()
	{
		// The first two columns are skipped; from the third on they fill id, description, user and
		// admin classes, status, php, workspace and module.
		ok(264, null, rows(new String[] { "a", "b", "PEOPLE", "People", "PUBLIC", "ADMIN", "1", "people.php", "WS1", "check" }));
		altAdmDataIndexColl coll = new altAdmDataIndexColl(m_connect, false, null);
		assertEquals(0, coll.retrieveIndexes("admin"));
		sent("admin", 264);
		altAdmDataIndex idx = coll.findIndex("PEOPLE");
		assertEquals("1|People|PUBLIC|ADMIN|1|people.php|WS1|check", join(coll.getCollCount(), idx.m_descr, idx.m_userSClass,
			idx.m_adminSClass, idx.m_status, idx.m_php, idx.m_workspace, idx.m_searchValidationModule));

		ok(265, null, rows(new String[] { "a", "b", "PEOPLE", "NAME", "COL1", "Name", "1", "40", "VARCHAR", "A*", "chk" }));
		altAdmDataIndexFieldColl fields = new altAdmDataIndexFieldColl(m_connect, false);
		assertEquals(0, fields.retrieveFields("admin", "PEOPLE"));
		sent("admin", 265, "indexid", "PEOPLE");
		altAdmDataIndexField f = fields.findField("NAME");
		assertEquals("PEOPLE|COL1|Name|1|40|VARCHAR|A*|chk", join(f.m_indexId, f.m_map, f.m_descr, f.m_order, f.m_size, f.m_type,
			f.m_mask, f.m_searchValidationModule));
		// An id that is not in the list gives null.
		assertNull(fields.findField("CITY"));

		// A failed read returns 3 with the server's message and keeps the row read before, so the
		// count stays 1.
		answer("200/265", 3, "no index", null, null);
		assertEquals(3, fields.retrieveFields("admin", "NONE"));
		assertEquals("no index|1", join(fields.getLastError(), fields.getCollCount()));
	}
}
