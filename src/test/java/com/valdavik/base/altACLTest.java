/*
 * Tests the access list. checkPrivilege decides whether one privilege covers another, and this
 * holds only between privileges of the same table. The user and group checks add owners, "*"
 * entries and wildcard privileges on top of that. The two helpers turn a list of wanted privileges
 * into the subset that is granted, so that each assert compares one string.
 */
package com.valdavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class altACLTest
{
	/** The privileges among wanted that mine covers. */
	private static String covered(String mine, String... wanted)
	{
		// The result prints as the matched names in the order they were asked for.
		Vector got = new Vector();
		for (String w : wanted)
			if (altACL.checkPrivilege(mine, w))
				got.addElement(w);
		return got.toString();
	}

	/** The privileges among wanted that the user (u:) or group (g:) has in acl. */
	private static String granted(altACL acl, String who, String... wanted)
	{
		Vector got = new Vector();
		for (String w : wanted)
			if (who.startsWith("u:") ? acl.userHasPriv(who.substring(2), w) : acl.grpHasPriv(who.substring(2), w))
				got.addElement(w);
		return got.toString();
	}

	@Test
	public void privilegeRanksHoldOnlyWithinOneTable()
	{
		// ADMIN_GRANT covers itself and ADMIN_VIEW, but not ADMIN_CREATE, and nothing from the
		// USER table.
		assertEquals("[ADMIN_GRANT, ADMIN_VIEW]", covered("ADMIN_GRANT", "ADMIN_GRANT", "ADMIN_VIEW", "ADMIN_CREATE", "USER_VIEW"));
		assertEquals("[]", covered("ADMIN_VIEW", "ADMIN_GRANT", "USER_LIST"));
		assertEquals("[USER_LIST]", covered("USER_VIEW", "USER_LIST", "USER_CREATE", "ADMIN_VIEW"));
		assertEquals("[WFUSER_VIEW]", covered("WFUSER_DELEGATE", "WFUSER_VIEW", "WFUSER_CREATE"));
		// RMUSER_ADD covers the view privilege but not delete, while RMUSER_VIEW does not cover
		// add.
		assertEquals("[" + altCmnd.AUTH_RMUSERVIEW + "]", covered("RMUSER_ADD", altCmnd.AUTH_RMUSERVIEW, "RMUSER_DELETE", "WFUSER_VIEW"));
		assertEquals("[]", covered("RMUSER_VIEW", "RMUSER_ADD"));
		assertEquals("[]", covered("NOSUCH", "USER_LIST"));
	}

	@Test
	public void usersAndGroupsGetWhatTheirEntriesCover()
	{
		altACL acl = new altACL();
		acl.m_userOwner = "boss";
		acl.m_grpOwner = "staff";
		acl.addUserPriv("1", "ann", "USER_UPDATE");
		acl.addUserPriv("2", "*", "USER_LIST");
		acl.addUserPriv("3", "bob", "RMUSER_*");
		acl.addGrpPriv("4", "ops", "ADMIN_GRANT");
		acl.addGrpPriv("5", "*", "ADMIN_GRANT");

		// The owner user and the owner group get ADMIN_GRANT without any entry for it.
		assertEquals("[ADMIN_GRANT]", granted(acl, "u:boss", "ADMIN_GRANT"));
		// USER_UPDATE covers VIEW, LIST and the literal USER_*, but not GRANT.
		assertEquals("[USER_VIEW, USER_LIST, USER_*]", granted(acl, "u:ann", "USER_VIEW", "USER_GRANT", "USER_LIST", "USER_*"));
		// The user entry "*" gives any user USER_LIST, and nothing more.
		assertEquals("[USER_LIST]", granted(acl, "u:zed", "USER_LIST", "USER_VIEW"));
		// RMUSER_* covers RMUSER_BORROW, but not WFUSER_VIEW.
		assertEquals("[RMUSER_BORROW, USER_LIST]", granted(acl, "u:bob", "RMUSER_BORROW", "WFUSER_VIEW", "USER_LIST"));
		assertEquals("[ADMIN_GRANT]", granted(acl, "g:staff", "ADMIN_GRANT"));
		assertEquals("[ADMIN_VIEW]", granted(acl, "g:ops", "ADMIN_VIEW", "ADMIN_CREATE"));
		// The group entry "*" does not give dev ADMIN_VIEW.
		assertEquals("[]", granted(acl, "g:dev", "ADMIN_VIEW"));
		Vector groups = new Vector();
		groups.addElement("dev");
		assertFalse(acl.grpsHavePriv(groups, "ADMIN_VIEW"));
		groups.addElement("ops");
		assertTrue(acl.grpsHavePriv(groups, "ADMIN_VIEW"));

		// One remove clears both USER_UPDATE entries for ann.
		acl.addUserPriv("6", "ann", "USER_UPDATE");
		acl.removeUserPriv("ann", "USER_UPDATE");
		assertEquals("[]", granted(acl, "u:ann", "USER_VIEW"));
		// ADMIN_VIEW is not an entry of ops, so nothing is removed, while removing privilege id
		// "4" drops the ADMIN_GRANT entry.
		acl.removeGrpPriv("ops", "ADMIN_VIEW");
		assertEquals("[ADMIN_VIEW]", granted(acl, "g:ops", "ADMIN_VIEW"));
		acl.removeAccessByPrivId("4");
		assertEquals("[]", granted(acl, "g:ops", "ADMIN_VIEW"));
	}

	@Test
	public void resultAndNameListsShowTheEntries()
	{
		altACL acl = new altACL();
		acl.addUserPriv("U1", "ann", "USER_VIEW");
		acl.addMappingPriv("S1", "secret");
		acl.addElementPriv("E1", "elemA");
		acl.addElementPriv("E2", "elemB");
		acl.removeMappingPriv("secret");
		// Removing the only mapping leaves the security list empty.
		assertEquals(0, acl.getSecurity().size());
		acl.addMappingPriv("S2", "public");
		assertEquals("[public]", acl.getSecurity().toString());
		Vector elems = acl.getMappingElement();
		assertEquals(2, elems.size());
		assertTrue(elems.contains("elemA") && elems.contains("elemB"));

		altParmResult res = acl.makeResult();
		// Each row holds the role, the privilege or name, a type and the privilege id. Element
		// entries have type 6, mappings type 5 and user entries type 3.
		assertEquals("[ROLE, PRIV, TYPE, PRIVID]", res.getColumnList().m_items.toString());
		// The rows are sorted in a set because their order is not part of the check.
		TreeSet rows = new TreeSet();
		for (int i = 0; i < res.count(); i++)
			rows.add(res.get(i).m_items.toString());
		assertEquals("[[, elemA, 6, E1], [, elemB, 6, E2], [, public, 5, S2], [ann, USER_VIEW, 3, U1]]", rows.toString());
	}
}
