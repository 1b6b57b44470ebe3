/*
 * Tests groups through the authentication sub command 1000, where authcmd selects the operation
 * and id names the manager ("mgr"). A group is created, updated and deleted, groups are listed and
 * found by id alone or by manager and id, and member and security-class lists are read. The
 * refusal checks blank the description, then the group id.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altAdmGroupTest extends altAdmStandInBase
{
	@Test
	public void createsUpdatesAndDeletesAGroup()
	{
		altAdmGroup g = new altAdmGroup(m_connect, null);
		g.m_roleId = "admins";
		g.m_descr = "Administrators";
		g.m_adminSClass = "SC1";
		g.m_authmngrId = "LDAP";
		ok(1000, () -> g.create("sess", "mgr"), "id=mgr", "authcmd=addgroup", "groupid=admins",
			"descr=Administrators", "sclass=SC1", "authmngrid=LDAP");
		ok(1000, () -> g.update("sess", "mgr"), "id=mgr", "authcmd=updgroup", "groupid=admins",
			"descr=Administrators", "sclass=SC1", "authmngrid=LDAP");
		ok(1000, () -> g.delete("sess", "mgr"), "id=mgr", "authcmd=delgroup", "groupid=admins");
		failsWith("200/1000/authcmd=delgroup", g, () -> g.delete("sess", "mgr"));

		g.m_descr = "";
		refused(g, "Invalid Description", () -> g.create("sess", "mgr"));
		refused(g, "Invalid Description", () -> g.update("sess", "mgr"));
		g.m_roleId = " ";
		refused(g, "Invalid Group Id", () -> g.create("sess", "mgr"));
		refused(g, "Invalid Group Id", () -> g.update("sess", "mgr"));
	}

	@Test
	public void listsGroupsAndFindsThemByIdAndManager()
	{
		// Both rows share the id "admins". The second has only three values, so its manager is
		// empty.
		rows("200/1000/authcmd=groups", row("admins", "Administrators", "SC1", "LDAP"),
			row("admins", "Local admins", "SC2"));
		altAdmGroupColl coll = new altAdmGroupColl(m_connect, false, null);
		ok(1000, () -> coll.retrieveGroups("sess", "mgr"), "id=mgr", "authcmd=groups");
		assertEquals(2, coll.getCollCount());
		altAdmGroup first = (altAdmGroup)coll.getCollObject(0);
		assertEquals("Administrators|SC1|LDAP", fields(first, "DESCR", "ADMINSCLASS", "AUTHMNGRID"));
		// Lookup by id alone returns the first row. Lookup by manager "LDAP" returns the same row,
		// an empty manager matches the second row, and "NT" matches neither.
		assertSame(first, coll.findGroup("admins"));
		assertSame(first, coll.findGroup("LDAP", "admins"));
		assertEquals("Local admins", coll.findGroup("", "admins").m_descr);
		assertNull(coll.findGroup("NT", "admins"));
		assertNull(coll.findGroup("users"));

		ok(1000, () -> coll.retrieveGroups("sess", "mgr", "u1"), "id=mgr", "authcmd=groupmembers", "user=u1");
		ok(1000, () -> coll.retrieveSClassGroups("sess", "mgr", "SC1"), "id=mgr", "authcmd=sclassgrps",
			"classid=SC1");
		// Two objects remain after the member and security-class requests.
		assertEquals(2, coll.getCollCount());
		failsWith("200/1000/authcmd=groups", coll, () -> coll.retrieveGroups("sess", "mgr"));
	}
}
