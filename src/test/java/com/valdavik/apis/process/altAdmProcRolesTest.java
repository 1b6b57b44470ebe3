package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class altAdmProcRolesTest extends altAdmProcStandInTest
{
	private altAdmProcRoles m_roles;

	@Before
	public void makeRoles()
	{
		// Neither the constructor nor setInfo sends a request, since each test's first request is
		// its own first call.
		answerData("2000/2100", table(), rows(row("CLERK", "Clerk"), row("MGR", "Manager")));
		m_roles = new altAdmProcRoles(m_connect);
		m_roles.setInfo("INVPROC", "prod");
	}

	@Test
	public void roleEditsReloadTheRoles()
	{
		// Each successful role edit sends its request and then a 2100 reload, so create, update
		// and delete make six requests in all.
		assertEquals(0, m_roles.createRole("MGR", "Manager"));
		sent(0, "INVPROC", 2101, "roleid", "MGR", "descr", "Manager");
		sentLast("INVPROC", 2100, "from", "prod");
		assertEquals(2, m_roles.getRoleCount());
		assertEquals("MGR", m_roles.getRoleId(1));
		assertEquals("Manager", m_roles.getRoleDescr("MGR"));
		assertEquals("", m_roles.getRoleDescr("NONE"));

		assertEquals(0, m_roles.updateRole("MGR", "Boss"));
		sent(2, "INVPROC", 2103, "roleid", "MGR", "descr", "Boss");
		sentLast("INVPROC", 2100);
		assertEquals(0, m_roles.deleteRole("CLERK"));
		sent(4, "INVPROC", 2102, "roleid", "CLERK");
		assertEquals(6, m_server.count());

		// A refused update adds only its own request, making 7, because no reload follows a
		// failure.
		refuse("2000/2103");
		assertRefused(m_roles.updateRole("MGR", "Boss"), m_roles);
		assertEquals(7, m_server.count());
	}

	@Test
	public void editCallsKeepTheRoles()
	{
		assertEquals(0, m_roles.retrieveRoles());
		assertEquals(0, m_roles.startEdits());
		assertEquals(0, m_roles.saveEdits());
		assertEquals(0, m_roles.clearEdits());
		assertEquals(0, m_roles.commitEdits());
		assertEquals(0, m_roles.unReserveEdits());
		// After retrieveRoles, the calls send 2012, 2009, 2011, 2010 and 2013 in order, and none
		// of them reloads the roles.
		int[] subCmds = {2100, 2012, 2009, 2011, 2010, 2013};
		for (int i = 0; i < subCmds.length; i++)
			sent(i, "INVPROC", subCmds[i]);
		assertEquals(2, m_roles.getRoleCount());
		assertEquals("CLERK", m_roles.getRoleId(0));
	}

	@Test
	public void participants()
	{
		answerData("2000/2104", table(), rows(row("bob", "U"), row("G1", "G"), row("ann", "U")));
		// retrieveParticipants also stores the role in m_selRole.
		assertEquals(0, m_roles.retrieveParticipants("MGR"));
		sentLast("INVPROC", 2104, "from", "prod", "roleid", "MGR");
		assertEquals("MGR", m_roles.m_selRole);
		assertEquals(3, m_roles.getParticipantCount());
		assertEquals("G1", m_roles.getParticipant(1));
		assertEquals("G", m_roles.getParticipantType(1));
		// getParticipants keeps only the entries of the given type, in answer order.
		assertEquals(Arrays.asList("bob", "ann"), m_roles.getParticipants("U"));

		// The three-argument form sends an empty leaderid.
		assertEquals(0, m_roles.addParticipant("MGR", "eve", "U"));
		sentLast("INVPROC", 2105, "roleid", "MGR", "part", "eve", "leaderid", "", "parttype", "U");
		assertEquals(0, m_roles.addParticipant("MGR", "G2", "bob", "G"));
		sentLast("INVPROC", 2105, "roleid", "MGR", "part", "G2", "leaderid", "bob", "parttype", "G");
		assertEquals(0, m_roles.deleteParticipant("MGR", "bob", "U"));
		sentLast("INVPROC", 2106, "roleid", "MGR", "part", "bob", "parttype", "U");

		refuse("2000/2102");
		// The refused delete returns 3 and still clears m_selRole. There are five requests: the
		// retrieve, two adds, the participant delete and the refused role delete.
		assertEquals(3, m_roles.deleteRole("MGR"));
		assertEquals("", m_roles.m_selRole);
		assertEquals(5, m_server.count());
	}
}
