/*
 * Checks that the audit API sends command 701 to the named agent, and fills auditSource and
 * auditActivity with defaults when the caller leaves them out. Also checks that sendTo sends the
 * caller's own transaction under a new target. A reply with code 3 must come back both as the
 * return value and as the last error.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import org.junit.Test;

public class altAgentAuditAPITest extends altDataTestBase
{
	@Test
	public void sendFillsTheDefaultsAndKeepsGivenValues()
	{
		altAgentAuditAPI audit = new altAgentAuditAPI(m_connect);
		// The table gives only event and user, so the two audit keys checked below must come from
		// the defaults, auditAPI and put.
		assertEquals(0, audit.send(table("event", "login", "user", "jsmith"), "AUDIT"));
		altTransact t = last();
		assertEquals(701, t.m_cmd);
		assertEquals("AUDIT", t.m_targetAgent);
		altParmHashtable p = lastParm();
		assertEquals("login", p.getValue("event"));
		assertEquals("jsmith", p.getValue("user"));
		assertEquals("auditAPI", p.getValue("auditSource"));
		assertEquals("put", p.getValue("auditActivity"));

		// Values the caller gives win over the defaults: batch and get replace auditSource and
		// auditActivity.
		audit.send(table("event", "x", "auditSource", "batch", "auditActivity", "get"), "AUDIT");
		assertEquals("batch", lastParm().getValue("auditSource"));
		assertEquals("get", lastParm().getValue("auditActivity"));
	}

	@Test
	public void sendToRetargetsTheTransactionAndAnErrorIsKept()
	{
		answer("701", 3, "audit refused", null, null);
		altAgentAuditAPI audit = new altAgentAuditAPI(m_connect);
		altTransact t = new altTransact();
		t.m_cmd = 701;
		t.m_parm = table("event", "e1");
		// The transaction already holds command 701 and its table; sendTo changes only the target,
		// to AUDIT2.
		assertEquals(3, audit.sendTo(t, "AUDIT2"));
		assertEquals("AUDIT2", last().m_targetAgent);
		assertEquals("e1", lastParm().getValue("event"));
		assertEquals("audit refused", audit.getLastError());
	}
}
