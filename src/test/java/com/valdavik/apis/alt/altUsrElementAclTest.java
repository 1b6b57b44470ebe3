/*
 * Checks the element access list API: reading owners and access rows (1740), listing users (1004)
 * and groups (1005), adding access (1743), removing it (1744, 1745) and changing owners (1741,
 * 1742). The object keeps the element id from earlier calls, so later calls that pass an empty id
 * still target EID. The ptype codes sent are 3 for a user, 4 for a group, 5 for a secure class and
 * 6 for a mapping element.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.data.altDataTestBase;

import org.junit.Test;

public class altUsrElementAclTest extends altDataTestBase
{
	@Test
	public void retrieveReadsOwnersAndAccessRows()
	{
		// The reply table gives the two owners; each row holds a role, a privilege, a type and a
		// privilege id, in that order.
		ok(1740, table("uowner", "jsmith", "gowner", "staff"),
			rows(new String[] { "jsmith", "READ", "3", "P1" }, new String[] { "staff", "WRITE", "4", "P2" }));
		altUsrElementAcl acl = new altUsrElementAcl(m_connect);
		assertEquals(0, acl.retrieve(EID));
		sent(EID, 1740, "eid", EID);
		assertEquals("jsmith|staff|2", join(acl.m_userOwner, acl.m_groupOwner, acl.getAclCount()));
		assertEquals("staff|WRITE|4|P2", join(acl.getRole(1), acl.getPriv(1), acl.getType(1), acl.getPrivilegeId(1)));
		// An index past the last row gives -1 for the type.
		assertEquals(-1, acl.getType(2));
		// isPrivUnique is false when a row already has the same role, privilege and type; changing
		// only the type, to 3, makes it unique.
		assertFalse(acl.isPrivUnique("staff", "WRITE", 4));
		assertTrue(acl.isPrivUnique("staff", "WRITE", 3));
	}

	@Test
	public void usersAndGroupsAreListedWithShortenedDescriptions()
	{
		String longDescr = "A description that runs well past the limit of the list";
		ok(1004, null, rows(new String[] { "u", "x", "jsmith", "John Smith" }, new String[] { "u", "x", "admin", longDescr }));
		ok(1005, null, rows(new String[] { "g", "x", "staff", "All staff" }));
		altUsrElementAcl acl = new altUsrElementAcl(m_connect);
		assertEquals(0, acl.retrieveUsers(EID));
		sent(EID, 1004);
		assertEquals("2|jsmith|John Smith|admin", join(acl.getUserCount(), acl.getUserId(0), acl.getUserDescr(0), acl.getUserId(1)));
		// Descriptions longer than 40 characters are cut to their first 40, and a space and three
		// dots are added.
		assertEquals(longDescr.substring(0, 40) + " ...", acl.getUserDescr(1));
		assertEquals(0, acl.retrieveGroups(""));
		sent(EID, 1005);
		assertEquals("1|staff|All staff", join(acl.getGroupCount(), acl.getGroupId(0), acl.getGroupDescr(0)));
		// Past the last group the id is null.
		assertNull(acl.getGroupId(1));

		answer("200/1004", 3, "denied", null, null);
		assertEquals(3, acl.retrieveUsers(""));
		// A failed user listing clears the earlier users, so the count drops from 2 to 0.
		assertEquals("0|denied", join(acl.getUserCount(), acl.getLastError()));
	}

	@Test
	public void addAndRemoveSendRolePrivilegeAndType()
	{
		ok(1743, table("privilegeId", "P9"), null);
		altUsrElementAcl acl = new altUsrElementAcl(m_connect);
		assertEquals(0, acl.addUserAccess(EID, "jsmith", "READ"));
		sent(EID, 1743, "eid", EID, "role", "jsmith", "priv", "READ", "ptype", "3");
		// getAddPrivilegeId hands out the id from the last add once; the next call gives null.
		assertEquals("P9", acl.getAddPrivilegeId());
		assertNull(acl.getAddPrivilegeId());
		assertEquals(0, acl.addGroupAccess("", "staff", "WRITE"));
		sent(EID, 1743, "role", "staff", "priv", "WRITE", "ptype", "4");
		assertEquals(0, acl.addSecureClass("", "SECRET"));
		sent(EID, 1743, "priv", "SECRET", "ptype", "5");
		assertEquals(0, acl.addMappingAccessElement("", "MAP"));
		sent(EID, 1743, "priv", "MAP", "ptype", "6");

		assertEquals(0, acl.removeUserAccess("", "jsmith", "READ"));
		sent(EID, 1744, "eid", EID, "role", "jsmith", "priv", "READ", "ptype", "3");
		assertEquals(0, acl.removeGroupAccess("", "staff", "WRITE"));
		// A group removal sends the role with type 4.
		sent(EID, 1744, "role", "staff", "ptype", "4");
		assertEquals(0, acl.removeSecureClass("", "SECRET"));
		// A secure class removal sends an empty role, with the class as the privilege.
		sent(EID, 1744, "role", "", "priv", "SECRET", "ptype", "5");
		assertEquals(0, acl.removeAccessByPrivId("", "P9"));
		// A removal by privilege id sends the flag Y and the id instead of a role and privilege.
		sent(EID, 1744, "removeAccessById", "Y", "privilegeId", "P9");
		assertEquals(0, acl.removeMappingAccessElement("", "MAP"));
		// Removing a mapping element, and removing by the system, use 1745 instead of 1744.
		sent(EID, 1745, "role", "", "priv", "MAP", "ptype", "6");
		assertEquals(0, acl.removeUserAccessBySystem("", "jsmith", "READ"));
		sent(EID, 1745, "role", "jsmith", "priv", "READ", "ptype", "3");
	}

	@Test
	public void ownersChangeOnlyWhenTheServerAccepts()
	{
		altUsrElementAcl acl = new altUsrElementAcl(m_connect);
		assertEquals(0, acl.updateUserOwner(EID, "jdoe"));
		sent(EID, 1741, "eid", EID, "newowner", "jdoe");
		assertEquals(0, acl.updateGroupOwner("", "admins"));
		sent(EID, 1742, "eid", EID, "newowner", "admins");
		// With no reply set, both owner changes succeed and the new owners are stored.
		assertEquals("jdoe|admins", join(acl.m_userOwner, acl.m_groupOwner));

		answer("200/1741", 3, "not owner", null, null);
		assertEquals(3, acl.updateUserOwner("", "other"));
		// On failure the stored user owner stays jdoe.
		assertEquals("jdoe|not owner", join(acl.m_userOwner, acl.getLastError()));
	}
}
