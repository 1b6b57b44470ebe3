/*
 * Tests content classes, content states and the locations of a state against the test server. It
 * covers retrieving into collections, lookups by id, removal, and the sub commands and keys sent
 * by create, update, delete and the link edits. The refusal checks blank a description, then an
 * id, showing which message each gives. The location test also builds a readable label from the
 * location rows.
 */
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
		ok(1250, () -> coll.retrieveClasses("sess"));
		altAdmCClass c = coll.findCClass("CC1");
		assertEquals("Invoices|USR|ADM", fields(c, "DESCR", "USERSCLASS", "ADMINSCLASS"));
		assertNull(coll.findCClass("CC2"));
		failsWith("200/1250", coll, () -> coll.retrieveClasses("sess"));

		// Content classes use sub commands 1251, 1252 and 1253 for create, update and delete.
		// States are added and removed with 1255 and 1256.
		edits(new String[] { "cclassid=CC1", "descr=Invoices", "usersclass=USR", "adminsclass=ADM" }, 1251,
			() -> c.create("sess"), 1252, () -> c.update("sess"), 1253, () -> c.delete("sess"));
		ok(1255, () -> c.addState("sess", "ST1"), "cclassid=CC1", "stateid=ST1");
		ok(1256, () -> c.removeState("sess", "ST1"), "cclassid=CC1", "stateid=ST1");

		// A null description gives the same refusal as a blank one.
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
		ok(1270, () -> coll.retrieveStates("sess"));
		altAdmCState s = coll.findCState("ST1");
		assertEquals("New|0|status=1|ADM", fields(s, "DESCR", "TIMING", "CONDITION", "ADMINSCLASS"));
		rows("200/1254", row("ST3", "Of class", "0", "", ""));
		// Passing a class id switches the retrieval to sub command 1254 with cclassid.
		ok(1254, () -> coll.retrieveStates("sess", "CC1"), "cclassid=CC1");
		assertEquals("Of class", coll.findCState("ST3").m_descr);
		coll.removeCState("ST2");
		assertNull(coll.findCState("ST2"));
		failsWith("200/1270", coll, () -> coll.retrieveStates("sess"));

		edits(new String[] { "stateid=ST1", "descr=New", "timing=0", "condition=status=1", "adminsclass=ADM" }, 1271,
			() -> s.create("sess"), 1272, () -> s.update("sess"), 1273, () -> s.delete("sess"));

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
		// retrieveLocs is called once for its return code, then again through ok to check the
		// request.
		assertEquals(0, s.retrieveLocs("sess"));
		ok(1274, () -> s.retrieveLocs("sess"), "stateid=ST1");
		// Each location row has two parts, read as LOC and LOCTYPE by index.
		assertEquals(2, s.getFieldCount("LOC"));
		assertEquals("C1|2", s.getField("LOC", 1) + "|" + s.getField("LOCTYPE", 1));
		// Location type 1 is labelled Archive and type 2 Cache, and entries are joined with ", ".
		assertEquals("AR1 (Archive), C1 (Cache)", s.makeLocsLabel());

		ok(1275, () -> s.addLoc("sess", "AR2", "1"), "stateid=ST1", "loc=AR2", "loctype=1");
		ok(1276, () -> s.removeLoc("sess", "AR2", "1"), "stateid=ST1", "loc=AR2", "loctype=1");
		failsWith("200/1274", s, () -> s.retrieveLocs("sess"));
		// After a failed retrieval the label is empty, so the failure also drops the locations
		// read before.
		assertEquals("", s.makeLocsLabel());
	}
}
