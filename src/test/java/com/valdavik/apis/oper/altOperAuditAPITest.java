/*
 * Tests the audit sender. send puts a data table into command 701 to the named agent, filling
 * auditSource and auditActivity when absent and keeping values the caller gave. sendTo sends a
 * caller-built transaction to another agent. A refused send returns the code and stores the error
 * text.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altOperAuditAPITest extends altStandInTestBase
{
	@Test
	public void sendFillsDefaultsAndReportsRefusal()
	{
		altOperAuditAPI api = new altOperAuditAPI(m_connect);
		altParmHashtable data = new altParmHashtable();
		data.setValue("user", "ann");
		assertEquals(0, api.send(data, "AUDIT"));
		assertEquals(701, last().m_cmd);
		assertEquals("AUDIT", last().m_targetAgent);
		// The missing source and activity are filled with auditAPI and put.
		assertEquals("auditAPI", lastParm().getValue("auditSource"));
		assertEquals("put", lastParm().getValue("auditActivity"));
		assertEquals("ann", lastParm().getValue("user"));

		// given values are kept; a refusal reaches the caller
		answer("701", 3, "audit store full", null, null);
		data = new altParmHashtable();
		data.setValue("auditSource", "batch");
		data.setValue("auditActivity", "get");
		assertEquals(3, api.send(data, "AUDIT"));
		assertEquals("batch", lastParm().getValue("auditSource"));
		assertEquals("get", lastParm().getValue("auditActivity"));
		assertEquals("audit store full", api.getLastError());
	}

	@Test
	public void sendToRoutesTheCallersTransaction()
	{
		altOperAuditAPI api = new altOperAuditAPI(m_connect);
		altTransact t = new altTransact();
		t.m_cmd = 701;
		// The flag set to 1 here reads 2 after sendTo, so the method changes the caller's
		// transaction object.
		t.m_flags = 1;
		altParmHashtable p = new altParmHashtable();
		p.setValue("auditSource", "web");
		t.m_parm = p;
		assertEquals(0, api.sendTo(t, "AUDIT2"));
		assertEquals(2, t.m_flags);
		assertEquals(701, last().m_cmd);
		assertEquals("AUDIT2", last().m_targetAgent);
		assertEquals("web", lastParm().getValue("auditSource"));
	}
}
