/*
 * Checks the user admin calls, all sent as sub command 1000 with an authcmd key. The tests cover
 * listing users in several ways, creating, updating and deleting a user, reading and changing its
 * attributes, and group membership. The user's local attribute map is expected to change only when
 * the server accepts the change, and a refresh replaces it. Invalid ids, descriptions and
 * attribute names are refused with 3 before any request.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altAdmUserTest extends altAdmStandInBase
{
	@Test
	public void listsUsersThroughEachAuthCommand()
	{
		// The second row lacks the seventh value, and the user built from it gets an empty
		// authority manager id.
		rows("200/1000/authcmd=users", row("u1", "User one", "5", "2020-01-01", "SC1", "pw1", "LDAP"),
			row("u2", "User two", "6", "2021-02-02", "SC2", "pw2"));
		altAdmUserColl coll = new altAdmUserColl(m_connect, false, null);
		ok(1000, () -> coll.retrieveUsers("sess", "grp"), "id=grp", "authcmd=users");
		assertEquals(2, coll.getCollCount());
		altAdmUser u = coll.findUser("u1");
		assertEquals("User one|5|2020-01-01|SC1|pw1|LDAP",
			fields(u, "DESCR", "PRIORITY", "PWLASTCHANGE", "ADMINSCLASS", "PSWD", "AUTHMNGRID"));
		assertEquals("", coll.findUser("u2").m_authmngrId);
		assertNull(coll.findUser("u3"));

		// A false filter goes out as filter=false, while true sends no filter key at all.
		ok(1000, () -> coll.retrieveUsers("sess", "grp", false), "authcmd=users", "filter=false");
		assertEquals(0, coll.retrieveUsers("sess", "grp", true));
		assertNull(lastParm().m_table.get("filter"));
		ok(1000, () -> coll.retrieveUsersBySystem("sess", "grp"), "id=grp", "authcmd=users_xproc");
		ok(1000, () -> coll.retrieveUser("sess", "grp", "u1"), "id=grp", "authcmd=getuser", "user=u1");
		ok(1000, () -> coll.retrieveUsers("sess", "grp", "admins"), "id=grp", "authcmd=usermembers", "group=admins");
		// Six users after reading the two-row list three times shows these retrievals append
		// instead of clearing the collection.
		assertEquals(6, coll.getCollCount());

		failsWith("200/1000/authcmd=users", coll, () -> coll.retrieveUsers("sess", "grp"));
	}

	@Test
	public void createsUpdatesAndDeletesAUser()
	{
		altAdmUser u = new altAdmUser(m_connect, null);
		u.m_userId = "u1";
		u.m_descr = "User one";
		u.m_priority = "5";
		u.m_adminSClass = "SC1";
		u.m_authmngrId = "LDAP";
		// An unset password goes out as an empty pswd value, and create also sends the authority
		// manager id.
		ok(1000, () -> u.create("sess", "grp"), "id=grp", "authcmd=adduser", "userid=u1", "descr=User one", "pri=5",
			"sclass=SC1", "pswd=", "authmngrid=LDAP");
		u.m_pswd = "secret2";
		ok(1000, () -> u.update("sess", "grp"), "authcmd=upduser", "userid=u1", "descr=User one", "pswd=secret2");
		ok(1000, () -> u.delete("sess", "grp"), "id=grp", "authcmd=deluser", "userid=u1");
		failsWith("200/1000/authcmd=upduser", u, () -> u.update("sess", "grp"));

		u.m_descr = " ";
		refused(u, "Invalid Description", () -> u.create("sess", "grp"));
		refused(u, "Invalid Description", () -> u.update("sess", "grp"));
		// With the description still blank, the id is reported, so the id check comes first on
		// both calls.
		u.m_userId = "";
		refused(u, "Invalid User Id", () -> u.create("sess", "grp"));
		refused(u, "Invalid User Id", () -> u.update("sess", "grp"));
	}

	@Test
	public void keepsAttributesInStepWithTheServerAndChangesGroups()
	{
		rows("200/1000/authcmd=usersattrs", row("u1", "mail", "a@b"), row("u1", "tel", "12"));
		altAdmUser u = new altAdmUser(m_connect, null);
		u.m_userId = "u1";
		// The refresh drops this stale local entry, leaving only the two attributes from the
		// reply.
		u.m_userAttrs.put("stale", "1");
		ok(1000, () -> u.retrieveAttrs("sess", "grp"), "id=grp", "authcmd=usersattrs", "userid=u1");
		assertEquals(2, u.getAttrCount());
		assertEquals("a@b", u.getAttribute("mail"));
		// Naming an authority manager adds the authmngrid key to the same request.
		ok(1000, () -> u.retrieveAttrs("sess", "grp", "LDAP"), "authcmd=usersattrs", "userid=u1", "authmngrid=LDAP");

		u.m_adminSClass = "SC1";
		// The admin security class goes with each attribute change, and a successful add stores
		// the value locally.
		ok(1000, () -> u.addAttr("sess", "grp", "room", "7"), "id=grp", "authcmd=adduserattr", "userid=u1",
			"sclass=SC1", "attr=room", "value=7");
		assertEquals("7", u.getAttribute("room"));
		ok(1000, () -> u.deleteAttr("sess", "grp", "mail"), "authcmd=deluserattr", "userid=u1", "sclass=SC1",
			"attr=mail");
		assertNull(u.getAttribute("mail"));

		// After both failures the local map is unchanged: desk was not added and tel is still
		// there.
		failsWith("200/1000/authcmd=adduserattr", u, () -> u.addAttr("sess", "grp", "desk", "9"));
		failsWith("200/1000/authcmd=deluserattr", u, () -> u.deleteAttr("sess", "grp", "tel"));
		assertNull(u.getAttribute("desk"));
		assertEquals("12", u.getAttribute("tel"));

		// Blank and empty attribute names are refused for both add and delete.
		refused(u, "Invalid User Attribute", () -> u.addAttr("sess", "grp", " ", "1"));
		refused(u, "Invalid User Attribute", () -> u.deleteAttr("sess", "grp", ""));

		ok(1000, () -> u.addToGroup("sess", "grp", "admins"), "id=grp", "authcmd=addusergrp", "userid=u1",
			"groupid=admins");
		ok(1000, () -> u.deleteFromGroup("sess", "grp", "admins"), "id=grp", "authcmd=delusergrp",
			"userid=u1", "groupid=admins");

		// Without a user id, even the attribute calls are refused locally.
		u.m_userId = null;
		refused(u, "Invalid User Id", () -> u.retrieveAttrs("sess", "grp"));
		refused(u, "Invalid User Id", () -> u.addAttr("sess", "grp", "a", "1"));
	}
}
