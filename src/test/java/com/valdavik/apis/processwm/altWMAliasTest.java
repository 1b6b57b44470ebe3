/*
 * Lists aliases (2080) and alias users (2081), adds and removes aliases (2082, 2083), and
 * impersonates another user (2084), all sent under "$USER$". A successful impersonation stores the
 * returned auth code on the shared connection. Later requests carry that code, and clearing it
 * sends nothing.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altWMAliasTest extends altWMStandInTest
{
	@Test
	public void aliasesAndAliasUsersAreListed()
	{
		// The same row feeds both answers, so the second list can be told apart by its count
		// alone.
		String[] row = { "bob", "b2", "c1", "e1", "1", "100", "200" };
		ok(2080, null, rows(row, new String[] { "bob", "b3", "c2", "e2", "2", "300", "400" }));
		ok(2081, null, rows(row));
		altWMAliasColl coll = new altWMAliasColl(m_connect, false);

		assertEquals(0, coll.retrieveAliases());
		sent("$USER$", 2080);
		assertEquals(2, coll.getCollCount());
		// Columns 5 and 6 become the long time fields beside the text fields.
		altWMAlias a = (altWMAlias)coll.getCollObject(1);
		assertEquals("bob|b3|c2|e2|2", a.m_user + "|" + a.m_alias + "|" + a.m_created + "|" + a.m_expiration + "|" + a.m_purpose);
		assertEquals(300L, a.m_timeCreated);
		assertEquals(400L, a.m_timeExpiration);

		assertEquals(0, coll.retrieveAliasUsers());
		sent("$USER$", 2081);
		assertEquals(1, coll.getCollCount());
	}

	@Test
	public void addRemoveAndImpersonation()
	{
		altWMAlias a = new altWMAlias(m_connect);
		assertEquals(0, a.addAlias("b2", 30, 1));
		// The overload without a source user leaves the "from" key out entirely, not sent as
		// empty.
		absent(sent("$USER$", 2082, "alias", "b2", "expire", "30", "purpose", "1"), "from");
		assertEquals(0, a.addAlias("b2", "ann", 7, 2));
		sent("$USER$", 2082, "alias", "b2", "from", "ann", "expire", "7", "purpose", "2");
		assertEquals(0, a.removeAlias("b2"));
		sent("$USER$", 2083, "alias", "b2");

		ok(2084, table("authcode", "AC1"), null);
		assertEquals(0, a.setAlias("ann"));
		sent("$USER$", 2084, "impersonate", "ann");
		assertEquals("AC1", m_connect.getAuthCode());
		// Any request made after impersonation goes out with the stored auth code, whatever its
		// answer.
		a.removeAlias("x");
		assertEquals("AC1", last().m_authCode);

		// A refused impersonation returns 3 and keeps the auth code from the earlier success.
		refuse(2084, "not allowed");
		assertEquals(3, a.setAlias("carl"));
		assertEquals("not allowed", a.getLastError());
		assertEquals("AC1", m_connect.getAuthCode());

		// clearAlias only empties the connection's auth code; the request count is compared to
		// show nothing went to the server.
		int sentSoFar = m_server.count();
		assertEquals(0, a.clearAlias());
		assertEquals("", m_connect.getAuthCode());
		assertEquals(sentSoFar, m_server.count());
	}
}
