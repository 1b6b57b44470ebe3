package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altCfgClassTest extends altApiTestKit
{
	/**
	 * These are the value keys shared by class create and update requests, and each kind adds its
	 * own id key.
	 */
	private static final String[] KEYS = { "descr", "runtime", "admin", "adminsclass" };

	@Test
	public void managerEngineAndPostProcessorClasses()
	{
		answer("200/1460", 0, "", null, rows(r("", "", "LDAP", "Ldap auth", "ldap.so", "ldapadm.so", "SC")));
		answer("200/1450", 0, "", null, rows(r("", "", "FS", "File system", "fs.so", "fsadm.so", "SC")));
		answer("200/1470", 0, "", null, rows(r("", "", "OCR", "Text recognition", "ocr.so", "", "")));
		altCfgAuthMngrClassColl ams = new altCfgAuthMngrClassColl(m_connect, false, null);
		altCfgEngineClassColl engs = new altCfgEngineClassColl(m_connect, false, null);
		altCfgPostProcClassColl pps = new altCfgPostProcClassColl(m_connect, false, null);
		// Lists go out as 1460, 1450 and 1470, at positions 0 to 2.
		assertEquals(0, ams.retrieve("X1"));
		assertEquals(0, engs.retrieve("X1"));
		assertEquals(0, pps.retrieve("X1"));
		sent(0, "X1", 1460);
		sent(1, "X1", 1450);
		sent(2, "X1", 1470);
		assertNull(ams.findAuthMngrClass("NT"));
		assertNull(engs.findEngineClass("NT"));
		assertNull(pps.findPostProcClass("NT"));
		altCfgAuthMngrClass am = ams.findAuthMngrClass("LDAP");
		altCfgEngineClass en = engs.findEngineClass("FS");
		altCfgPostProcClass pp = pps.findPostProcClass("OCR");
		assertEquals("Ldap auth ldap.so ldapadm.so SC", am.m_descr + " " + am.m_runtimeModule + " " + am.m_adminModule + " " + am.m_adminSClass);
		assertEquals("File system fs.so fsadm.so SC", en.m_descr + " " + en.m_runtimeModule + " " + en.m_adminModule + " " + en.m_adminSClass);
		assertEquals("Text recognition ocr.so", pp.m_descr + " " + pp.m_runtimeModule);

		assertEquals(0, am.create("X1"));
		assertEquals(0, am.update("X1"));
		assertEquals(0, am.delete("X1"));
		assertEquals(0, en.create("X1"));
		assertEquals(0, en.update("X1"));
		assertEquals(0, en.delete("X1"));
		assertEquals(0, pp.create("X1"));
		assertEquals(0, pp.update("X1"));
		assertEquals(0, pp.delete("X1"));
		// Pass 0 checks the creates and pass 1 the updates: positions 3 and 4 hold the manager
		// class at 1461 and 1462, positions 6 and 7 the engine class, and positions 9 and 10 the
		// post processor.
		for (int i = 0; i < 2; i++) {
			assertEquals("LDAP|Ldap auth|ldap.so|ldapadm.so|SC", vals(sent(3 + i, "X1", 1461 + i), "authmngrid", KEYS[0], KEYS[1], KEYS[2], KEYS[3]));
			assertEquals("FS|File system|fs.so|fsadm.so|SC", vals(sent(6 + i, "X1", 1451 + i), "engineid", KEYS[0], KEYS[1], KEYS[2], KEYS[3]));
			// An empty admin module and security class are still sent, as empty values.
			assertEquals("OCR|Text recognition|ocr.so||", vals(sent(9 + i, "X1", 1471 + i), "postprocid", KEYS[0], KEYS[1], KEYS[2], KEYS[3]));
		}
		// Deletes, at positions 5, 8 and 11, carry only the id.
		assertEquals("LDAP", sent(5, "X1", 1463).getValue("authmngrid"));
		assertEquals("FS", sent(8, "X1", 1453).getValue("engineid"));
		assertEquals("OCR", sent(11, "X1", 1473).getValue("postprocid"));

		answer("200/1476", 0, "", null, rows(r("", "", "LANG", "en")));
		// Attribute reads use 1476, 1474 and 1475, with the class id sent as clsid.
		assertEquals(0, pp.retrieveAttrs("X1"));
		assertEquals("OCR", sent(12, "X1", 1476).getValue("clsid"));
		assertEquals("en", pp.m_attrs.getAttrValue("LANG", ""));
		assertEquals(0, en.retrieveAttrs("X1"));
		assertEquals("FS", sent(13, "X1", 1474).getValue("clsid"));
		assertEquals(0, am.retrieveAttrs("X1"));
		assertEquals("LDAP", sent(14, "X1", 1475).getValue("clsid"));

		// A server error on update returns its code and message, and this request is the sixteenth
		// sent.
		answer("200/1452", 3, "Class in use", null, null);
		assertEquals(3, en.update("X1"));
		assertEquals("Class in use", en.getLastError());
		am.m_runtimeModule = " ";
		// Sixteen requests, at positions 0 to 15, have gone out, and the refusals add none.
		refused(am.update("X1"), am, "Invalid Runtime Module", 16);
		en.m_descr = "";
		refused(en.create("X1"), en, "Invalid Description", 16);
		pp.m_postProcClassId = "";
		refused(pp.create("X1"), pp, "Invalid Class Id", 16);
	}
}
