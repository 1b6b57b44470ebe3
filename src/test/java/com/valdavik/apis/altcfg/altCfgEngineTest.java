/*
 * Exercises the engine configuration API against queued server replies. A collection retrieve
 * (subcmd 1400) builds the engine objects, and one engine then drives create, update, delete,
 * attribute and link requests. Each request is checked by its index in the order it was sent, so
 * the sent(n, ...) indices must follow the call order. Local validation failures return 15 and set
 * the last error.
 */
package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altCfgEngineTest extends altApiTestKit
{
	@Test
	public void enginesAttributesAndLinks()
	{
		// After two leading columns, each row holds engine id, description, class, server and
		// admin class, which is the order the assertions below read them in. E2 has an empty admin
		// class.
		answer("200/1400", 0, "", null, rows(r("", "", "E1", "Files", "FS", "S1", "SC"), r("", "", "E2", "Mail", "MAIL", "S2", "")));
		altCfgEngineColl coll = new altCfgEngineColl(m_connect, false, null);
		// Zero is the success return. The request is then expected as the first one sent (index
		// 0), with id X1 and subcmd 1400.
		assertEquals(0, coll.retrieveAll("X1"));
		sent(0, "X1", 1400);
		assertEquals(2, coll.getCollCount());
		assertEquals("E2", ((altCfgEngine)coll.makeCollFromServer("S2").getCollObject(0)).m_engineId);
		assertEquals(1, coll.makeCollFromClass("FS").getCollCount());
		assertNull(coll.findEngine("E9"));
		altCfgEngine en = coll.findEngine("E1");
		assertEquals("Files FS S1 SC", en.m_descr + " " + en.m_engineClassId + " " + en.m_serverId + " " + en.m_adminSClass);

		assertEquals(0, en.create("X1"));
		assertEquals("E1|Files|FS|S1|SC", vals(sent(1, "X1", 1401), "engineid", "descr", "classid", "serverid", "adminsclass"));
		assertEquals(0, en.update("X1"));
		assertEquals("E1|Files|SC", vals(sent(2, "X1", 1402), "engineid", "descr", "adminsclass"));
		assertEquals(0, en.delete("X1"));
		assertEquals("E1", sent(3, "X1", 1403).getValue("engineid"));

		answer("200/1404", 0, "", null, rows(r("", "", "ROOT", "/data")));
		assertEquals(0, en.retrieveAttrs("X1"));
		assertEquals("E1", sent(4, "X1", 1404).getValue("engineid"));
		// The row stores the attribute as "ROOT", but the lookup here uses "root", so the test
		// expects the attribute lookup to ignore case.
		assertEquals("/data", en.m_attrs.getAttrValue("root", ""));
		assertEquals(0, en.addAttr("X1", "ROOT", "/srv"));
		assertEquals("E1|ROOT|/srv", vals(sent(5, "X1", 1405), "engineid", "attr", "value"));
		assertEquals(0, en.deleteAttr("X1", "ROOT"));
		assertEquals("E1|ROOT", vals(sent(6, "X1", 1406), "engineid", "attr"));
		answer("200/1474", 0, "", null, rows(r("", "", "MAXSIZE", "10")));
		assertEquals(0, en.retrieveClassAttrs("X1"));
		assertEquals("FS", sent(7, "X1", 1474).getValue("clsid"));
		assertEquals("10", en.m_clsAttrs.getAttrValue("MAXSIZE", ""));

		// All six link calls run before any of their requests is checked, so indices 8 to 13
		// follow call order: 1417/1418 for the auth manager, 1427/1428 for the post processor and
		// 1429/1430 for the OR managers.
		assertEquals(0, en.addAuthMngr("X1", "AM1"));
		assertEquals(0, en.removeAuthMngr("X1", "AM1"));
		assertEquals(0, en.addPostProc("X1", "PP1"));
		assertEquals(0, en.removePostProc("X1", "PP1"));
		assertEquals(0, en.addORAuthMngrs("X1"));
		assertEquals(0, en.deleteORAuthMngrs("X1"));
		assertEquals("E1|AM1", vals(sent(8, "X1", 1417), "engineid", "authmngrid"));
		assertEquals("E1|AM1", vals(sent(9, "X1", 1418), "engineid", "authmngrid"));
		assertEquals("E1|PP1", vals(sent(10, "X1", 1427), "engineid", "postprocid"));
		assertEquals("E1|PP1", vals(sent(11, "X1", 1428), "engineid", "postprocid"));
		assertEquals("E1", sent(12, "X1", 1429).getValue("engineid"));
		assertEquals("E1", sent(13, "X1", 1430).getValue("engineid"));

		// A server return code of 3 comes back unchanged from addAuthMngr, and the reply's message
		// becomes the last error.
		answer("200/1417", 3, "Manager not found", null, null);
		assertEquals(3, en.addAuthMngr("X1", "AM9"));
		assertEquals("Manager not found", en.getLastError());
		// A blank value, a blank name, a blank description and a null id are each refused with 15
		// and their own message.
		refused(en.addAttr("X1", "ROOT", ""), en, "Invalid Attribute Value", 15);
		refused(en.addAttr("X1", " ", "x"), en, "Invalid Attribute", 15);
		en.m_descr = " ";
		refused(en.update("X1"), en, "Invalid Description", 15);
		en.m_engineId = null;
		refused(en.create("X1"), en, "Invalid Engine Id", 15);
	}
}
