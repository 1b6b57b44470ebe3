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
		answerData("2000/2004/authcmd=groups", parm(), rows(row("x", "y", "G1", "Clerks", "SC1"), row("x", "y", "G2", "Managers", "SC2")));
		answerData("2000/2004/authcmd=groupmembers", parm("readonly", "0"), rows(row("x", "y", "G3", "Auditors", "SC3")));
		answerData("2000/2004/authcmd=sclassgrps", parm("readonly", "1"), rows());
		altAdmProcGroupColl coll = new altAdmProcGroupColl(m_connect, false, null);
		assertEquals(0, coll.retrieveGroups("T", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "groups");
		assertEquals(2, coll.getCollCount());
		altAdmProcGroup g = coll.findGroup("G2");
		assertEquals("Managers", g.m_descr);
		assertEquals("SC2", g.m_adminSClass);
		assertNull(coll.findGroup("G9"));

		assertEquals(0, coll.retrieveGroups("T", "admin", "bob"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "groupmembers", "user", "bob");
		assertEquals(3, coll.getCollCount());
		assertFalse(coll.m_readOnly);
		assertEquals(0, coll.retrieveSClassGroups("T", "admin", "SC1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "sclassgrps", "classid", "SC1");
		assertTrue(coll.m_readOnly);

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
		answer("2000/2004/authcmd=delgroup", 3, "group has members", parm(), null);
		assertEquals(3, g.delete("T", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "delgroup", "groupid", "G1");
		assertEquals("group has members", g.getLastError());
	}

	@Test
	public void blankIdOrDescriptionSendsNothing()
	{
		altAdmProcGroup g = new altAdmProcGroup(m_connect, null);
		g.m_roleId = " ";
		g.m_descr = "Clerks";
		assertEquals(3, g.create("T", "admin"));
		assertEquals("Invalid Group Id", g.getLastError());
		g.m_roleId = "G1";
		g.m_descr = "";
		assertEquals(3, g.update("T", "admin"));
		assertEquals("Invalid Description", g.getLastError());
		assertEquals(0, m_server.count());
	}
}
