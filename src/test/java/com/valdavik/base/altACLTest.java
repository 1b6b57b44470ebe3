package com.valdavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class altACLTest
{
	@Test
	public void privilegeRanksHoldOnlyWithinOneTable()
	{
		assertTrue(altACL.checkPrivilege("ADMIN_GRANT", "ADMIN_VIEW"));
		assertFalse(altACL.checkPrivilege("ADMIN_VIEW", "ADMIN_GRANT"));
		assertFalse(altACL.checkPrivilege("ADMIN_GRANT", "ADMIN_CREATE"));
		assertTrue(altACL.checkPrivilege("ADMIN_CREATE", "ADMIN_CREATE"));
		assertTrue(altACL.checkPrivilege("USER_VIEW", "USER_LIST"));
		assertFalse(altACL.checkPrivilege("USER_LIST", "USER_VIEW"));
		assertTrue(altACL.checkPrivilege("WFUSER_DELEGATE", "WFUSER_VIEW"));
		assertTrue(altACL.checkPrivilege("RMUSER_ADD", altCmnd.AUTH_RMUSERVIEW));
		assertFalse(altACL.checkPrivilege("RMUSER_VIEW", "RMUSER_ADD"));
		assertFalse(altACL.checkPrivilege("RMUSER_ADD", "WFUSER_VIEW"));
		assertFalse(altACL.checkPrivilege("ADMIN_GRANT", "USER_VIEW"));
		assertFalse(altACL.checkPrivilege("NOSUCH", "USER_LIST"));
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

		assertTrue(acl.userHasPriv("boss", "ADMIN_GRANT"));
		assertTrue(acl.userHasPriv("ann", "USER_VIEW"));
		assertFalse(acl.userHasPriv("ann", "USER_GRANT"));
		assertTrue(acl.userHasPriv("zed", "USER_LIST"));
		assertFalse(acl.userHasPriv("zed", "USER_VIEW"));
		assertTrue(acl.userHasPriv("bob", "RMUSER_BORROW"));
		assertFalse(acl.userHasPriv("bob", "WFUSER_VIEW"));
		assertTrue(acl.userHasPriv("ann", "USER_*"));

		assertTrue(acl.grpHasPriv("staff", "ADMIN_GRANT"));
		assertTrue(acl.grpHasPriv("ops", "ADMIN_VIEW"));
		assertFalse(acl.grpHasPriv("dev", "ADMIN_VIEW"));
		Vector groups = new Vector();
		groups.addElement("dev");
		assertFalse(acl.grpsHavePriv(groups, "ADMIN_VIEW"));
		groups.addElement("ops");
		assertTrue(acl.grpsHavePriv(groups, "ADMIN_VIEW"));

		acl.addUserPriv("6", "ann", "USER_UPDATE");
		acl.removeUserPriv("ann", "USER_UPDATE");
		assertFalse(acl.userHasPriv("ann", "USER_VIEW"));
		acl.removeGrpPriv("ops", "ADMIN_VIEW");
		assertTrue(acl.grpHasPriv("ops", "ADMIN_VIEW"));
		acl.removeAccessByPrivId("4");
		assertFalse(acl.grpHasPriv("ops", "ADMIN_VIEW"));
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
		assertEquals(0, acl.getSecurity().size());
		acl.addMappingPriv("S2", "public");
		assertEquals("[public]", acl.getSecurity().toString());
		Vector elems = acl.getMappingElement();
		assertEquals(2, elems.size());
		assertTrue(elems.contains("elemA") && elems.contains("elemB"));

		altParmResult res = acl.makeResult();
		assertEquals("[ROLE, PRIV, TYPE, PRIVID]", res.getColumnList().m_items.toString());
		TreeSet rows = new TreeSet();
		for (int i = 0; i < res.count(); i++)
			rows.add(res.get(i).m_items.toString());
		assertEquals("[[, elemA, 6, E1], [, elemB, 6, E2], [, public, 5, S2], [ann, USER_VIEW, 3, U1]]", rows.toString());
	}
}
