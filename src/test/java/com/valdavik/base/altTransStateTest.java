/*
 * Exercises three parts of a transaction state. The first is its private values, stored under one
 * key or under a key and a name. The second is its list of authorization tokens, and the third is
 * the commit or rollback mark kept for each connection pool. Each test gets a fresh state built on
 * an empty transaction and the string ENG.
 */
package com.valdavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class altTransStateTest
{
	private final altTransState m_ts = new altTransState(new altTransact(), "ENG");

	@Test
	public void privateValuesAtOneAndTwoLevels()
	{
		assertNull(m_ts.getPrivate("k"));
		assertNull(m_ts.getPrivate("k", "n"));
		m_ts.setPrivate("k", "v");
		m_ts.setPrivate("t", "a", "1");
		m_ts.setPrivate("t", "b", "2");
		assertEquals("v", m_ts.getPrivate("k"));
		assertEquals("1", m_ts.getPrivate("t", "a"));
		assertEquals("2", m_ts.getPrivate("t", "b"));
		assertNull(m_ts.getPrivate("t", "c"));
		assertNull(m_ts.getPrivate("u", "a"));
		// Setting private values leaves the state at INPROCESS.
		assertEquals(altTransState.INPROCESS, m_ts.m_state);
	}

	@Test
	public void authTokensAreFoundByKindAndKey()
	{
		altTransState.auth auth = m_ts.m_auth;
		assertNull(auth.getUserToken());
		altTransState.authToken access = auth.addAccessToken("DOC", "READ");
		// A second READ token for DOC is added, but the lookup below still returns the first one.
		auth.addAccessToken("DOC", "READ");
		altACL acl = new altACL();
		HashMap map = new HashMap();
		altTransState.authToken withAcl = auth.addAccessToken("DOC", "WRITE", acl, map);
		altTransState.authToken user = auth.addUserToken();
		altTransState.authToken check = auth.addCheckClassToken("DOC");
		altTransState.authToken uattr = auth.addUserAttrToken("DOC", "mail");
		altTransState.authToken gattr = auth.addGroupUserAttrToken("DOC", "mail");
		altTransState.authToken filter = auth.addFilterResToken("READ", acl);

		assertTrue(auth.getAccessToken("DOC", "READ") == access);
		assertTrue(auth.getAccessToken("DOC", "WRITE") == withAcl);
		assertTrue(withAcl.m_acl == acl && withAcl.m_mappingElementACLs == map);
		// DELETE was never added, so the lookup finds nothing.
		assertNull(auth.getAccessToken("DOC", "DELETE"));
		assertTrue(auth.getUserToken() == user);
		assertTrue(auth.getCheckClassToken("DOC") == check);
		assertNull(auth.getCheckClassToken("FOLDER"));
		assertTrue(auth.getUserAttrToken("DOC", "mail") == uattr);
		assertTrue(auth.getGroupUserAttrToken("DOC", "mail") == gattr);
		assertNull(auth.getGroupUserAttrToken("DOC", "phone"));
		assertEquals(altTransState.AUTH_FILTERRES, filter.m_reqType);
		assertTrue(filter.m_acl == acl);
		assertTrue(auth.getToken(0) == access);
		// Eight tokens were added, at indexes 0 to 7, so index 8 is past the end and gives null.
		assertNull(auth.getToken(8));
	}

	@Test
	public void poolsRollBackUnlessMarkedForCommit()
	{
		Object c1 = new Object();
		m_ts.m_db.setCon("p1", c1);
		m_ts.m_db.setCon("p2", new Object());
		// A pool's connection starts out marked for rollback.
		assertEquals(altTransState.NEEDROLLBACK, m_ts.m_db.getConState("p1").m_state);
		m_ts.setPoolCommit("p1");
		// Marking a pool that has no connection is accepted and creates none, as the null from
		// getCon below shows.
		m_ts.setPoolCommit("none");
		assertEquals(altTransState.NEEDCOMMIT, m_ts.m_db.getConState("p1").m_state);
		assertTrue(m_ts.m_db.getCon("p1") == c1);
		assertNull(m_ts.m_db.getCon("none"));
		m_ts.setPoolRollback("p1");
		assertEquals(altTransState.NEEDROLLBACK, m_ts.m_db.getConState("p1").m_state);
		m_ts.setPoolCommit("p1");
		m_ts.setPoolCommit("p2");
		// Setting all pools to rollback clears the commit marks of both pools.
		m_ts.setAllPoolRollback();
		assertEquals(altTransState.NEEDROLLBACK, m_ts.m_db.getConState("p1").m_state);
		assertEquals(altTransState.NEEDROLLBACK, m_ts.m_db.getConState("p2").m_state);
		// Replacing a pool's connection leaves it marked for rollback.
		m_ts.m_db.setCon("p1", new Object());
		assertEquals(altTransState.NEEDROLLBACK, m_ts.m_db.getConState("p1").m_state);
	}
}
