/*
 * Lists delegations with 2095 and adds or removes a preferred delegate with 2096 and 2097 through
 * one delegation object. `done` asserts return code 0 before checking the request, and `absent`
 * shows that a key was left out. Purposes other than 1 are rejected locally, with no request sent.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altWMDelegationTest extends altWMStandInTest
{
	@Test
	public void delegationsAreListedAddedAndRemoved()
	{
		ok(2095, null, rows(new String[] { "bob", "ann", "c1", "e1", "1" }));
		altWMDelegationColl coll = new altWMDelegationColl(m_connect, false);

		assertEquals(0, coll.retrieve());
		// Row columns map in order to user, delegate, created, expiration and purpose.
		altWMDelegation d = (altWMDelegation)coll.getCollObject(0);
		assertEquals("bob|ann|c1|e1|1", d.m_user + "|" + d.m_dele + "|" + d.m_created + "|" + d.m_expiration + "|" + d.m_purpose);
		assertEquals(1, coll.getCollCount());
		sent("$USER$", 2095);

		// Without a source user the "from" key is omitted; the four-argument form adds it.
		absent(done(d.addPreferredDelegateUser("carl", 30, 1), "$USER$", 2096, "dele", "carl", "expire", "30", "purpose", "1"), "from");
		done(d.addPreferredDelegateUser("carl", "bob", 7, 1), "$USER$", 2096, "dele", "carl", "from", "bob", "expire", "7", "purpose", "1");
		// The method name is used as it stands.
		done(d.removePreferredDelegatUser("carl"), "$USER$", 2097, "dele", "carl");

		refuse(2097, "unknown delegate");
		assertEquals(3, d.removePreferredDelegatUser("zed"));
		assertEquals("unknown delegate", d.getLastError());
	}

	@Test
	public void purposeOtherThanOneIsRefusedWithoutSending()
	{
		altWMDelegation d = new altWMDelegation(m_connect);
		// A purpose other than 1 returns -1 before anything is sent, for both overloads.
		assertEquals(-1, d.addPreferredDelegateUser("carl", 30, 2));
		assertEquals(-1, d.addPreferredDelegateUser("carl", "bob", 30, 0));
		assertEquals(0, m_server.count());
	}
}
