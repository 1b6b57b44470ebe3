/*
 * Checks the group API. altAdmProcGroupColl loads groups with command 2004 sent to $ADMIN$, and
 * the retrieve method called picks the authcmd. altAdmProcGroup adds, updates and deletes one
 * group the same way. Group id, description and admin class are read from the third to fifth
 * columns of each row, and a readonly field in the reply sets the collection's m_readOnly.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altAdmProcGroupTest extends altAdmProcStandInTest
{
	@Test
	public void retrievesGroupsMembersAndClassGroups()
	{
		// Each reply is primed per authcmd, so the three retrieves below get different rows.
		answerData("2000/2004/authcmd=groups", table(), rows(row("x", "y", "G1", "Clerks", "SC1"), row("x", "y", "G2", "Managers", "SC2")));
		answerData("2000/2004/authcmd=groupmembers", table("readonly", "0"), rows(row("x", "y", "G3", "Auditors", "SC3")));
		answerData("2000/2004/authcmd=sclassgrps", table("readonly", "1"), rows());
		altAdmProcGroupColl coll = new altAdmProcGroupColl(m_connect, false, null);
		assertEquals(0, coll.retrieveGroups("T", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "groups");
		assertEquals(2, coll.getCollCount());
		altAdmProcGroup g = coll.findGroup("G2");
		assertFields(g, "DESCR", "Managers", "ADMINSCLASS", "SC2");
		assertNull(coll.findGroup("G9"));

		// With a user the authcmd becomes groupmembers and the user is sent; the count goes from 2
		// to 3 on a one-row reply, so a retrieve adds to the groups already held.
		assertEquals(0, coll.retrieveGroups("T", "admin", "bob"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "groupmembers", "user", "bob");
		assertEquals(3, coll.getCollCount());
		// readonly "0" leaves the flag false, and "1" in the next reply sets it.
		assertFalse(coll.m_readOnly);
		assertEquals(0, coll.retrieveSClassGroups("T", "admin", "SC1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "sclassgrps", "classid", "SC1");
		assertTrue(coll.m_readOnly);

		// The subset built from the ids G1 and G3 holds only G2, the very object findGroup
		// returned before, not a copy.
		altAdmProcGroupColl sub = coll.makeSubset(new Vector(Arrays.asList("G1", "G3")));
		assertEquals(1, sub.getCollCount());
		assertSame(g, sub.getCollObject(0));
	}

	@Test
	public void createUpdateDelete()
	{
		altAdmProcGroup g = new altAdmProcGroup(m_connect, null);
		g.m_roleId = "G1";
		g.m_descr = "Clerks";
		g.m_adminSClass = "SC1";
		assertEquals(0, g.create("T", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "addgroup", "groupid", "G1", "descr", "Clerks", "sclass", "SC1");
		assertEquals(0, g.update("T", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "updgroup", "groupid", "G1", "descr", "Clerks", "sclass", "SC1");
		refuse("2000/2004/authcmd=delgroup");
		assertRefused(g.delete("T", "admin"), g);
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "delgroup", "groupid", "G1");
	}

	@Test
	public void blankIdOrDescriptionSendsNothing()
	{
		// A blank id (a single space) and an empty description are caught before anything is sent.
		altAdmProcGroup g = new altAdmProcGroup(m_connect, null);
		g.m_roleId = " ";
		g.m_descr = "Clerks";
		assertError(g.create("T", "admin"), g, "Invalid Group Id");
		g.m_roleId = "G1";
		g.m_descr = "";
		assertError(g.update("T", "admin"), g, "Invalid Description");
		assertEquals(0, m_server.count());
	}
}
