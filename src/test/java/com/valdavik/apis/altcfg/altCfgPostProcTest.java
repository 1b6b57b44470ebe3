/*
 * Tests the post processor configuration API on one collection retrieved through subcmd 1420. The
 * collection is filtered by server, engine, class and assignment, and then one post processor
 * sends create, update, delete, attribute and group requests. Each request is checked by its index
 * in call order. Local validation failures return 10 here, not the 15 that engines use.
 */
package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altCfgPostProcTest extends altApiTestKit
{
	@Test
	public void postProcessorsFiltersAttributesAndGroups()
	{
		// The columns are id, description, class, server, a comma-separated engine list and admin
		// class. PP2 has an empty engine list, which is why it is the only unassigned member on
		// S1.
		answer("200/1420", 0, "", null, rows(r("", "", "PP1", "Ocr", "OCR", "S1", "E1,E2", "SC"),
			r("", "", "PP2", "Thumbs", "THUMB", "S1", "", ""), r("", "", "PP3", "Ocr 2", "OCR", "S2", "E1", "")));
		altCfgPostProcColl coll = new altCfgPostProcColl(m_connect, false, null);
		assertEquals(0, coll.retrieveAll("X1"));
		sent(0, "X1", 1420);
		// S1 with engine E2 keeps only PP1 (engines E1,E2). Server S1 gives PP1 and PP2, and class
		// OCR gives PP1 and PP3. Excluding the S1 subset from the whole collection leaves PP3.
		assertEquals("PP1", ids(coll.makeCollFromServerEngine("S1", "E2"), "POSTPROCID"));
		assertEquals("PP1 PP2", ids(coll.makeCollFromServer("S1"), "POSTPROCID"));
		assertEquals("PP2", ids(coll.makeCollFromServerUnassigned("S1"), "POSTPROCID"));
		assertEquals("PP1 PP3", ids(coll.makeCollFromClass("OCR"), "POSTPROCID"));
		assertEquals("PP3", ids(coll.makeCollExclusive(coll.makeCollFromServer("S1")), "POSTPROCID"));
		assertNull(coll.findPostProc("PP9"));
		altCfgPostProc pp = coll.findPostProc("PP1");
		// m_engines prints as [E1, E2], the "E1,E2" column split into separate entries.
		assertEquals("Ocr OCR S1 SC [E1, E2]", pp.m_descr + " " + pp.m_postProcClassId + " " + pp.m_serverId + " " + pp.m_adminSClass + " " + pp.m_engines);

		assertEquals(0, pp.create("X1"));
		assertEquals("PP1|Ocr|OCR|S1|SC", vals(sent(1, "X1", 1421), "postprocid", "descr", "classid", "serverid", "adminsclass"));
		assertEquals(0, pp.update("X1"));
		assertEquals("PP1|Ocr|SC", vals(sent(2, "X1", 1422), "postprocid", "descr", "adminsclass"));
		assertEquals(0, pp.delete("X1"));
		assertEquals("PP1", sent(3, "X1", 1423).getValue("postprocid"));

		answer("200/1424", 0, "", null, rows(r("", "", "LANG", "en")));
		assertEquals(0, pp.retrieveAttrs("X1"));
		assertEquals("PP1", sent(4, "X1", 1424).getValue("postprocid"));
		assertEquals("en", pp.m_attrs.getAttrValue("LANG", ""));
		// Class attributes go out on subcmd 1476, keyed by the post processor's class OCR rather
		// than its own id.
		assertEquals(0, pp.retrieveClassAttrs("X1"));
		assertEquals("OCR", sent(5, "X1", 1476).getValue("clsid"));
		assertEquals(0, pp.addAttr("X1", "LANG", "de"));
		assertEquals("PP1|LANG|de", vals(sent(6, "X1", 1425), "postprocid", "attr", "value"));
		assertEquals(0, pp.deleteAttr("X1", "LANG"));
		assertEquals("PP1|LANG", vals(sent(7, "X1", 1426), "postprocid", "attr"));

		// Each returned row becomes one entry of hfGroup, keyed by its position: 0 for scans and 1
		// for archive.
		answer("200/1431", 0, "", null, rows(r("scans"), r("archive")));
		assertEquals(0, pp.getGroup("X1", "a.tif"));
		assertEquals("a.tif", sent(8, "X1", 1431).getValue("m_file"));
		assertEquals("{0=scans, 1=archive}", pp.hfGroup.toString());

		// On a failed getGroup, the code 3 is returned and the reply message becomes the last
		// error.
		answer("200/1431", 3, "No group", null, null);
		assertEquals(3, pp.getGroup("X1", "b.tif"));
		assertEquals("No group", pp.getLastError());
		refused(pp.addAttr("X1", "LANG", " "), pp, "Invalid Attribute Value", 10);
		refused(pp.addAttr("X1", "", "x"), pp, "Invalid Attribute", 10);
		pp.m_descr = "";
		refused(pp.update("X1"), pp, "Invalid Description", 10);
		pp.m_postProcId = " ";
		refused(pp.create("X1"), pp, "Invalid Post Processor Id", 10);
	}
}
