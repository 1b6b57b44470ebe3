/*
 * Lists users (2085) and roles (2052), then fetches one role's participants (2099), all sent under
 * "$USER$". Participant rows are split by a kind column into users and groups.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altWMUserRoleTest extends altWMStandInTest
{
	@Test
	public void usersAreReadFromColumnsTwoAndThree()
	{
		// Columns 0 and 1 are ignored; the id and description come from columns 2 and 3.
		ok(2085, null, rows(new String[] { "x", "y", "bob", "Bob B" }, new String[] { "x", "y", "ann", "Ann A" }));
		altWMUserColl users = new altWMUserColl(m_connect, false);

		assertEquals(0, users.retrieve());
		sent("$USER$", 2085);
		assertEquals(2, users.getCollCount());
		altWMUser u = (altWMUser)users.getCollObject(1);
		assertEquals("ann|Ann A", u.m_id + "|" + u.m_descr);
	}

	@Test
	public void rolesAndTheirParticipants()
	{
		ok(2052, null, rows(new String[] { "R1", "Clerks" }, new String[] { "R2", "Managers" }));
		// Rows with kind "u" go to participants and "g" to groups; the row with "x" lands in
		// neither list.
		ok(2099, null, rows(new String[] { "bob", "u" }, new String[] { "staff", "g" }, new String[] { "odd", "x" },
			new String[] { "ann", "u" }));
		altWMRoleColl roles = new altWMRoleColl(m_connect, false);

		assertEquals(0, roles.retrieve());
		sent("$USER$", 2052);
		assertEquals(2, roles.getCollCount());
		altWMRole r = roles.findRole("R2");
		assertSame(r, roles.getCollObject(1));
		assertEquals("Managers", r.m_descr);
		// findRole matches ids exactly, case included.
		assertNull(roles.findRole("r2"));

		assertEquals(0, r.getRoleParticipants());
		sent("$USER$", 2099, "roleid", "R2");
		assertEquals("[bob, ann]", r.m_participants.toString());
		assertEquals("[staff]", r.m_participantgroups.toString());

		// A refused request keeps the two participants from before.
		refuse(2099, "no role");
		assertEquals(3, r.getRoleParticipants());
		assertEquals("no role", r.getLastError());
		assertEquals(2, r.m_participants.size());
	}
}
