package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altCfgAuthMngrTest extends altApiTestKit
{
	@Test
	public void authorityManagersFiltersAttributesAndContainedAuths()
	{
		// The engine cell "E1, E2" is split at commas and trimmed, which gives the list [E1, E2].
		answer("200/1410", 0, "", null, rows(r("", "", "AM1", "Ldap", "LDAP", "S1", "E1, E2", "SC"),
			r("", "", "AM2", "Local", "LOCAL", "S1", "", ""), r("", "", "AM3", "Other", "LDAP", "S2", "E1", "")));
		altCfgAuthMngrColl coll = new altCfgAuthMngrColl(m_connect, false, null);
		assertEquals(0, coll.retrieveAll("X1"));
		sent(0, "X1", 1410);
		assertEquals("AM1 AM2 AM3", ids(coll, "AUTHMNGRID"));
		// Of the S1 managers only AM1 lists E2, and the unassigned filter keeps AM2, which has no
		// engines.
		assertEquals("AM1", ids(coll.makeCollFromServerEngine("S1", "E2"), "AUTHMNGRID"));
		assertEquals("AM1 AM2", ids(coll.makeCollFromServer("S1"), "AUTHMNGRID"));
		assertEquals("AM2", ids(coll.makeCollFromServerUnassigned("S1"), "AUTHMNGRID"));
		assertEquals("AM1 AM3", ids(coll.makeCollFromClass("LDAP"), "AUTHMNGRID"));
		// Excluding the S1/E1 collection, which holds only AM1, leaves AM2 and AM3.
		assertEquals("AM2 AM3", ids(coll.makeCollExclusive(coll.makeCollFromServerEngine("S1", "E1")), "AUTHMNGRID"));
		assertNull(coll.findAuthMngr("AM9"));
		altCfgAuthMngr am = coll.findAuthMngr("AM1");
		assertEquals("Ldap LDAP S1 SC [E1, E2]", am.m_descr + " " + am.m_authMngrClassId + " " + am.m_serverId + " " + am.m_adminSClass + " " + am.m_engines);

		assertEquals(0, am.create("X1"));
		assertEquals("AM1|Ldap|LDAP|S1|SC", vals(sent(1, "X1", 1411), "authmngrid", "descr", "classid", "serverid", "adminsclass"));
		assertEquals(0, am.update("X1"));
		// Update sends no class or server id.
		assertEquals("AM1|Ldap|SC", vals(sent(2, "X1", 1412), "authmngrid", "descr", "adminsclass"));
		assertEquals(0, am.delete("X1"));
		assertEquals("AM1", sent(3, "X1", 1413).getValue("authmngrid"));

		answer("200/1414", 0, "", null, rows(r("", "", "HOST", "ldap1"), r("", "", "contain", "AM2,AM3")));
		assertEquals(0, am.retrieveAttrs("X1"));
		assertEquals("AM1", sent(4, "X1", 1414).getValue("authmngrid"));
		assertEquals("ldap1", am.m_attrs.getAttrValue("HOST", ""));
		answer("200/1475", 0, "", null, rows(r("", "", "PORT", "389")));
		assertEquals(0, am.retrieveClassAttrs("X1"));
		assertEquals("LDAP", sent(5, "X1", 1475).getValue("clsid"));
		assertEquals("389", am.m_clsAttrs.getAttrValue("PORT", ""));

		// Contained managers come from the "contain" attribute read with 1414, and its value
		// AM2,AM3 is split into two entries.
		assertEquals(0, am.getContainedAuths("X1"));
		sent(6, "X1", 1414);
		assertEquals("[AM2, AM3]", am.m_containedAuths.toString());
		am.m_containedAuths = new Vector(Arrays.asList("AM2", "AM4"));
		assertEquals(0, am.setContainedAuths("X1"));
		// A non-empty list goes out under 1415 as one comma-joined value for attribute CONTAIN.
		assertEquals("AM1|CONTAIN|AM2,AM4", vals(sent(7, "X1", 1415), "authmngrid", "attr", "value"));
		am.m_containedAuths.clear();
		assertEquals(0, am.setContainedAuths("X1"));
		// An empty list goes out under 1416 with no value.
		assertEquals("AM1|CONTAIN", vals(sent(8, "X1", 1416), "authmngrid", "attr"));

		answer("200/1414", 3, "No such manager", null, null);
		// On failure the error is kept on the attribute object, not the manager, and the list is
		// left empty.
		assertEquals(3, am.getContainedAuths("X1"));
		assertEquals("No such manager", am.m_attrs.getLastError());
		assertEquals(0, am.m_containedAuths.size());

		// Ten requests, at positions 0 to 9 including the failed 1414, have been sent, and these
		// refusals add none.
		refused(am.addAttr("X1", "HOST", " "), am, "Invalid Attribute Value", 10);
		refused(am.addAttr("X1", "", "x"), am, "Invalid Attribute", 10);
		am.m_descr = " ";
		refused(am.update("X1"), am, "Invalid Description", 10);
		am.m_authMngrId = "";
		// With the description still blank, create names the id, so the id is checked first.
		refused(am.create("X1"), am, "Invalid Authority Manager Id", 10);
	}
}
