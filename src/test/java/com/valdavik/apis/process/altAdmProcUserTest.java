package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altAdmProcUserTest extends altAdmProcStandInTest
{
	/**
	 * Builds a user row: two leading columns, then id, description, priority, password change
	 * date, admin security class and password, in the order the getField names read them.
	 */
	private static String[] user(String id, String descr)
	{
		return row("x", "y", id, descr, "5", "2024-01-01", "SC1", "pw");
	}

	@Test
	public void retrievesUsersFourWays()
	{
		answerData("2000/2004/authcmd=users", table(), rows(user("bob", "Bob"), user("ann", "Ann")));
		answerData("2000/2004/authcmd=users_xproc", table(), rows(user("sys", "System")));
		// The answer's "readonly" entry feeds m_readOnly: getuser answers "1" and usermembers
		// answers "0".
		answerData("2000/2004/authcmd=getuser", table("readonly", "1"), rows(user("eve", "Eve")));
		answerData("2000/2004/authcmd=usermembers", table("readonly", "0"), rows());
		altAdmProcUserColl coll = new altAdmProcUserColl(m_connect, false, null);
		assertEquals(0, coll.retrieveUsers("S1", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "users");
		altAdmProcUser ann = coll.findUser("ann");
		assertSame(coll.getCollObject(1), ann);
		assertFields(ann, "DESCR", "Ann", "PRIORITY", "5", "PWLASTCHANGE", "2024-01-01", "ADMINSCLASS", "SC1", "PSWD", "pw");
		assertNull(coll.findUser("zed"));

		assertEquals(0, coll.retrieveUsersBySystem("S1", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "users_xproc");
		assertEquals(0, coll.retrieveUser("S1", "admin", "eve"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "getuser", "user", "eve");
		assertEquals(0, coll.retrieveUsers("S1", "admin", "G1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "usermembers", "group", "G1");
		// Each retrieve adds to the collection, 2 + 1 + 1 + 0, giving 4.
		assertEquals(4, coll.getCollCount());
		// m_readOnly stays true even though the last answer said "0".
		assertTrue(coll.m_readOnly);

		// makeSubset keeps the users whose ids are not in the vector: of bob, ann, sys and eve it
		// keeps ann and eve, as the same objects.
		altAdmProcUserColl sub = coll.makeSubset(new Vector(Arrays.asList("bob", "sys")));
		assertEquals(2, sub.getCollCount());
		assertSame(ann, sub.getCollObject(0));
	}

	@Test
	public void addUpdateDeleteAndGroups()
	{
		altAdmProcUser u = new altAdmProcUser(m_connect, null);
		u.m_userId = "bob";
		u.m_descr = "Bob";
		u.m_priority = "5";
		u.m_adminSClass = "SC1";
		u.m_pswd = "pw";
		// The priority goes out as "pri" and the admin class as "sclass".
		assertEquals(0, u.create("S1", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "adduser", "userid", "bob", "descr", "Bob", "pri", "5", "sclass", "SC1", "pswd", "pw");
		u.m_descr = "Robert";
		assertEquals(0, u.update("S1", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "upduser", "userid", "bob", "descr", "Robert", "pri", "5", "sclass", "SC1", "pswd", "pw");
		// The group calls send only the user id and the group id.
		assertEquals(0, u.addToGroup("S1", "admin", "G1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "addusergrp", "userid", "bob", "groupid", "G1");
		assertEquals(0, u.deleteFromGroup("S1", "admin", "G1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "delusergrp", "userid", "bob", "groupid", "G1");
		refuse("2000/2004/authcmd=deluser");
		assertRefused(u.delete("S1", "admin"), u);
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "deluser", "userid", "bob");
	}

	@Test
	public void attributes()
	{
		answerData("2000/2004/authcmd=usersattrs", table(), rows(row("x", "y", "bob", "DEPT", "Sales"), row("x", "y", "bob", "FLOOR", "2")));
		altAdmProcUser u = new altAdmProcUser(m_connect, null);
		u.m_userId = "bob";
		u.m_adminSClass = "SC1";
		// OLD is set locally so the test can show that retrieveAttrs replaces the attribute map.
		u.m_userAttrs.put("OLD", "x");
		assertEquals(0, u.retrieveAttrs("S1", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "usersattrs", "userid", "bob");
		assertEquals(2, u.getAttrCount());
		assertEquals("Sales", u.getAttribute("DEPT"));
		assertNull(u.getAttribute("OLD"));

		// A successful add or delete also updates the local attribute map.
		assertEquals(0, u.addAttr("S1", "admin", "ROOM", "12"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "adduserattr", "userid", "bob", "sclass", "SC1", "attr", "ROOM", "value", "12");
		assertEquals("12", u.getAttribute("ROOM"));
		assertEquals(0, u.deleteAttr("S1", "admin", "DEPT"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "deluserattr", "userid", "bob", "sclass", "SC1", "attr", "DEPT");
		assertNull(u.getAttribute("DEPT"));

		// After a refusal, the local map is left as it was: FLOOR stays, and DESK is not added.
		refuse("2000/2004/authcmd=deluserattr");
		assertRefused(u.deleteAttr("S1", "admin", "FLOOR"), u);
		assertEquals("2", u.getAttribute("FLOOR"));
		refuse("2000/2004/authcmd=adduserattr");
		assertEquals(3, u.addAttr("S1", "admin", "DESK", "4"));
		assertNull(u.getAttribute("DESK"));
	}

	@Test
	public void blankRequiredFieldsSendNothing()
	{
		altAdmProcUser u = new altAdmProcUser(m_connect, null);
		u.m_userId = "";
		u.m_descr = "Bob";
		// A blank user id makes create fail with "Invalid User Id", and makes retrieveAttrs return
		// 3.
		assertError(u.create("S1", "admin"), u, "Invalid User Id");
		assertEquals(3, u.retrieveAttrs("S1", "admin"));
		u.m_userId = "bob";
		// A description of one space counts as blank.
		u.m_descr = " ";
		assertError(u.update("S1", "admin"), u, "Invalid Description");
		assertError(u.addAttr("S1", "admin", "", "1"), u, "Invalid User Attribute");
		// None of the rejected calls reached the server.
		assertEquals(0, m_server.count());
	}
}
