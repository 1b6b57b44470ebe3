package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Content classes with their states, and content states with their locations.
 */
public class altAdmCStateTest extends altAdmStandInBase
{
	@Test
	public void listsAndEditsContentClassesAndTheirStates()
	{
		rows("200/1250", row("CC1", "Invoices", "USR", "ADM"));
		altAdmCClassColl coll = new altAdmCClassColl(m_connect, false, null);
		assertEquals(0, coll.retrieveClasses("sess"));
		sent(200, "sess", 1250);
		altAdmCClass c = coll.findCClass("CC1");
		assertEquals("Invoices|USR|ADM", c.m_descr + "|" + c.m_userSClass + "|" + c.m_adminSClass);
		assertNull(coll.findCClass("CC2"));
		failsWith("200/1250", coll, () -> coll.retrieveClasses("sess"));
		assertEquals(1, coll.getCollCount());

		String[] fields = { "cclassid=CC1", "descr=Invoices", "usersclass=USR", "adminsclass=ADM" };
		assertEquals(0, c.create("sess"));
		sent(200, "sess", 1251, fields);
		assertEquals(0, c.update("sess"));
		sent(200, "sess", 1252, fields);
		assertEquals(0, c.delete("sess"));
		sent(200, "sess", 1253, "cclassid=CC1");
		assertEquals(0, c.addState("sess", "ST1"));
		sent(200, "sess", 1255, "cclassid=CC1", "stateid=ST1");
		assertEquals(0, c.removeState("sess", "ST1"));
		sent(200, "sess", 1256, "cclassid=CC1", "stateid=ST1");

		c.m_descr = null;
		refused(c, "Invalid Description", () -> c.create("sess"));
		refused(c, "Invalid Description", () -> c.update("sess"));
		c.m_contentClassId = " ";
		refused(c, "Invalid Content Class Id", () -> c.create("sess"));
		refused(c, "Invalid Content Class Id", () -> c.update("sess"));
	}

	@Test
	public void listsAndEditsContentStates()
	{
		rows("200/1270", row("ST1", "New", "0", "status=1", "ADM"), row("ST2", "Old", "1", "", ""));
		altAdmCStateColl coll = new altAdmCStateColl(m_connect, false, null);
		assertEquals(0, coll.retrieveStates("sess"));
		sent(200, "sess", 1270);
		altAdmCState s = coll.findCState("ST1");
		assertEquals("New|0|status=1|ADM", s.m_descr + "|" + s.m_timing + "|" + s.m_condition + "|" + s.m_adminSClass);
		rows("200/1254", row("ST3", "Of class", "0", "", ""));
		assertEquals(0, coll.retrieveStates("sess", "CC1"));
		sent(200, "sess", 1254, "cclassid=CC1");
		assertEquals("Of class", coll.findCState("ST3").m_descr);
		coll.removeCState("ST2");
		assertNull(coll.findCState("ST2"));
		failsWith("200/1270", coll, () -> coll.retrieveStates("sess"));
		assertEquals(2, coll.getCollCount());

		String[] fields = { "stateid=ST1", "descr=New", "timing=0", "condition=status=1", "adminsclass=ADM" };
		assertEquals(0, s.create("sess"));
		sent(200, "sess", 1271, fields);
		assertEquals(0, s.update("sess"));
		sent(200, "sess", 1272, fields);
		assertEquals(0, s.delete("sess"));
		sent(200, "sess", 1273, "stateid=ST1");

		s.m_descr = "";
		refused(s, "Invalid Description", () -> s.create("sess"));
		refused(s, "Invalid Description", () -> s.update("sess"));
		s.m_stateId = null;
		refused(s, "Invalid State Id", () -> s.create("sess"));
		refused(s, "Invalid State Id", () -> s.update("sess"));
	}

	@Test
	public void readsAndEditsTheLocationsOfAState()
	{
		rows("200/1274", row("AR1", "1"), row("C1", "2"));
		altAdmCState s = new altAdmCState(m_connect, null);
		s.m_stateId = "ST1";
		assertEquals(0, s.retrieveLocs("sess"));
		assertEquals(0, s.retrieveLocs("sess"));
		sent(200, "sess", 1274, "stateid=ST1");
		assertEquals(2, s.getFieldCount("LOC"));
		assertEquals("C1|2", s.getField("LOC", 1) + "|" + s.getField("LOCTYPE", 1));
		assertEquals("AR1 (Archive), C1 (Cache)", s.makeLocsLabel());

		assertEquals(0, s.addLoc("sess", "AR2", "1"));
		sent(200, "sess", 1275, "stateid=ST1", "loc=AR2", "loctype=1");
		assertEquals(0, s.removeLoc("sess", "AR2", "1"));
		sent(200, "sess", 1276, "stateid=ST1", "loc=AR2", "loctype=1");
		failsWith("200/1274", s, () -> s.retrieveLocs("sess"));
		assertEquals("", s.makeLocsLabel());
	}
}
