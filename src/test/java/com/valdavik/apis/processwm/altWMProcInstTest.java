/*
 * Starts a process instance and drives its life cycle through separate subcommands. Attributes
 * assigned before start are queued locally and sent with the start request (2054); once the
 * instance has an id, each assignment goes out at once (2061). The colon-separated instance id is
 * split into def, rev and instid keys on every later request. It also covers attribute, audit and
 * activity audit reads, attachment removal, and the state changes that follow only successful
 * suspend, resume, terminate and destroy calls.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import net.sf.json.JSONArray;

import org.junit.Test;

public class altWMProcInstTest extends altWMStandInTest
{
	/**
	 * An empty definition id is given; the instance id "P1:3:u9" becomes def P1, rev 3, instid u9
	 * on each request.
	 */
	private altWMProcInst inst()
	{
		altWMProcInst p = new altWMProcInst(m_connect, "");
		p.setProcessInstanceId("P1:3:u9");
		return p;
	}

	/**
	 * Builds an audit row with columns when, event, what, actor, detail and an activity instance
	 * id made from the first value.
	 */
	private static String[] audit(String when, String event, String actor)
	{
		return new String[] { when, event, "what", actor, "detail", "A" + when };
	}

	@Test
	public void startSendsQueuedAttributesAndHandlersAndTakesNewId()
	{
		// The answer's table supplies the new instance id and element id that start stores.
		ok(2054, table("newid", "D1:2:77", "neweid", "E5"), null);
		altWMProcInst p = new altWMProcInst(m_connect, "D1");
		// Before start, assignments are queued: nothing is sent. $DESCR$ and $PRI$ become the
		// DESCR and PRIORITY fields.
		assertEquals(0, p.assignAttr("$DESCR$", "Order"));
		p.assignAttr("$PRI$", "5");
		p.assignAttr("amount", "10");
		p.assignRunTimeAttrFields("extra", "x");
		assertEquals(0, m_server.count());
		assertEquals("Order", p.getField("DESCR"));
		assertEquals("5", p.getField("PRIORITY"));
		altWMRuntimeHandler h = new altWMRuntimeHandler(m_connect);
		h.m_confId = "C1";
		Vector<altWMRuntimeHandler> handlers = new Vector<altWMRuntimeHandler>();
		handlers.add(h);

		// Handlers go as a JSON array under "runtimeHandlers". Description and priority go as
		// keys, and other attributes go as field rows in the data list.
		assertEquals(0, p.start(handlers));
		sent("D1", 2054, "responsestate", "0", "createdata", "tester", "createmethod", "0", "descr", "Order", "pri", "5");
		JSONArray ja = JSONArray.fromObject(lastParm().getValue("runtimeHandlers"));
		assertEquals(1, ja.size());
		assertEquals("C1", ja.getJSONObject(0).getString("m_confId"));
		assertEquals("amount=10,extra=x", sentFields());
		assertEquals("D1:2:77", p.m_id);
		assertEquals("E5", p.m_elementId);
		assertEquals(altWMProcInst.TXTREADY, p.m_state);
		// A successful start empties the queue of attributes.
		assertTrue(p.m_htTmpAttrs.isEmpty());

		// A second start after success sends no request, so the count stays at 1.
		assertEquals(0, p.start());
		assertEquals(1, m_server.count());
	}

	@Test
	public void failedStartKeepsQueuedAttributes()
	{
		refuse(2054, "no such definition");
		altWMProcInst p = new altWMProcInst(m_connect, "D1");
		p.assignAttr("amount", "10");

		assertEquals(3, p.start());
		// Start with no handlers sends an empty array. With nothing assigned, descr is "" and pri
		// is "3".
		sent("D1", 2054, "descr", "", "pri", "3", "runtimeHandlers", "[]");
		assertEquals("no such definition", p.getLastError());
		assertEquals("", p.m_id);
		// A refused start leaves the id empty and keeps the queued attribute for a retry.
		assertEquals("10", p.m_htTmpAttrs.get("amount"));
	}

	@Test
	public void attributesAreAssignedRetrievedAndAttachmentsTyped()
	{
		altWMProcInst p = inst();
		// With an id set, the assignment is sent at once with 2061 as a field row.
		assertEquals(0, p.assignAttr("amount", "12"));
		sent("P1", 2061, "def", "P1", "rev", "3", "instid", "u9");
		assertEquals("amount=12", sentFields());

		ok(2057, table("type", "2"), rows(new String[] { "amount", "12", "Amount" }, new String[] { "name", "Bo", "Name" }));
		// An unknown filter of 99 is sent as type 1. m_nFilterType is then read from the answer's
		// table, giving 2.
		assertEquals(0, p.retrieveAttrs(99));
		sent("P1", 2057, "type", "1", "def", "P1", "rev", "3", "instid", "u9");
		assertEquals(2, p.getAttrCollCount());
		assertEquals(2, p.m_nFilterType);
		altWMAttribute a = p.findAttr("name");
		// Plain attributes get type 0; rows hold name, value and description.
		assertEquals("Bo|Name|0", a.m_value + "|" + a.m_descr + "|" + a.m_nType);
		assertNull(p.findAttr("Name"));

		// Both attachment filters must mark each row as type 1.
		int[] attachTypes = { altWMProcInst.PROCINST_ATTRS_ATTACH, altWMProcInst.PROCINST_ATTRS_ATTACH_WREFRESH };
		for (int i = 0; i < attachTypes.length; i++)
		{
			String type = Integer.toString(attachTypes[i]);
			ok(2057, table("type", type), rows(new String[] { "a.pdf", "application/pdf", "File" }));
			assertEquals(0, p.retrieveAttrs(attachTypes[i]));
			sent("P1", 2057, "type", type);
			assertEquals(1, p.getAttrCollCount());
			assertEquals("type " + type, 1, p.getAttrCollObject(0).m_nType);
		}

		assertEquals(0, p.removeAttachment("a.pdf", "application/pdf"));
		sent("P1", 2071, "def", "P1", "rev", "3", "instid", "u9");
		// The attachment goes as one field row, name=mime type.
		assertEquals("a.pdf=application/pdf", sentFields());
	}

	@Test
	public void auditsAreReplacedOnEachRetrieveAndSorted()
	{
		// The rows arrive out of order so the sorts below can be seen.
		ok(2066, null, rows(audit("2", "4", "carl"), audit("1", "13", "Anna")));
		altWMProcInst p = inst();

		assertEquals(0, p.retrieveAudits());
		// Two retrieves still give two entries, because each retrieve replaces the list rather
		// than adding to it.
		assertEquals(0, p.retrieveAudits());
		sent("P1", 2066, "def", "P1", "rev", "3", "instid", "u9");
		assertEquals(2, p.getAuditCollCount());
		altWMAudit a = p.getAuditCollObject(0);
		assertEquals("2|4|what|carl|detail|A2", a.m_when + "|" + a.m_event + "|" + a.m_what + "|" + a.m_actor + "|" + a.m_detail + "|" + a.m_actinstId);

		// The argument is a column index: 3 sorts by actor ("Anna" before "carl"), and 0 sorts by
		// time.
		p.sortAuditColl(3);
		assertEquals("Anna", p.getAuditCollObject(0).m_actor);
		p.sortAuditColl(0);
		assertEquals("1", p.getAuditCollObject(0).m_when);
	}

	@Test
	public void activityAuditRowsBecomeActivityInstances()
	{
		// A full row has 23 columns. Columns 18 and 19 are parsed as int times and column 21 as
		// the long accumulated suspension time, so they are set to digits.
		String[] full = new String[23];
		for (int i = 0; i < full.length; i++)
			full[i] = "c" + i;
		full[18] = "18";
		full[19] = "19";
		full[21] = "2100";
		String[] shortRow = new String[20];
		// A 20-column row lacks columns 20 to 22, which must fall back to "" and 0.
		System.arraycopy(full, 0, shortRow, 0, 20);
		ok(2070, null, rows(full, shortRow));
		altWMProcInst p = inst();

		assertEquals(0, p.retrieveActAudits(2));
		sent("P1", 2070, "def", "P1", "rev", "3", "instid", "u9", "type", "2");
		assertEquals(2, p.getActAuditCollCount());
		altWMActInst a = p.getActAuditCollObject(0);
		// Columns 6 to 9 are not read into these fields; 0 to 5 and 13 to 15 are, plus column 22.
		assertEquals("c0|c1|c2|c3|c4|c5|c13|c14|c15|c22", a.m_descr + "|" + a.m_startTime + "|" + a.m_id + "|"
			+ a.m_procInstId + "|" + a.m_actClassId + "|" + a.m_handler + "|" + a.m_state + "|" + a.m_procDefId + "|"
			+ a.m_procDefRev + "|" + a.m_deleole);
		assertEquals("c10|c11|c12|c16|c17|c20", a.m_reserveId + "|" + a.m_completeTime + "|" + a.m_exitTime + "|"
			+ a.m_waitMsg + "|" + a.m_deadlineMsg + "|" + a.m_suspensionTimeMsg);
		assertEquals(18, a.m_iCreateTime);
		assertEquals(19, a.m_iExitTime);
		assertEquals(2100L, a.m_iAccumulatedSuspensionTime);
		altWMActInst b = p.getActAuditCollObject(1);
		assertEquals("", b.m_suspensionTimeMsg);
		assertEquals(0L, b.m_iAccumulatedSuspensionTime);

		// The no-argument form also replaces the list instead of adding to it.
		p.retrieveActAudits();
		assertEquals(2, p.getActAuditCollCount());
	}

	@Test
	public void stateFollowsSuccessfulSuspendResumeTerminateAndDestroy()
	{
		altWMProcInst p = inst();
		// Each successful call sets the state; STATE is also readable as a field.
		assertEquals(0, p.suspend());
		sent("P1", 2062, "def", "P1", "rev", "3", "instid", "u9");
		assertEquals(altWMProcInst.TXTSUSPENDED, p.getField("STATE"));
		assertEquals(0, p.resume());
		sent("P1", 2063, "def", "P1", "rev", "3", "instid", "u9");
		assertEquals(altWMProcInst.TXTREADY, p.m_state);
		// suspend(true) adds postponeDeadline "true", and plain suspend goes without the key
		// check.
		p.suspend(true);
		sent("P1", 2062, "postponeDeadline", "true");
		p.resume();

		// A refused suspend returns 3 and leaves the state at ready.
		refuse(2062, "locked");
		assertEquals(3, p.suspend(false));
		sent("P1", 2062, "postponeDeadline", "false");
		assertEquals("locked", p.getLastError());
		assertEquals(altWMProcInst.TXTREADY, p.m_state);

		assertEquals(0, p.terminate("why"));
		sent("P1", 2064, "def", "P1", "rev", "3", "instid", "u9", "msg", "why");
		assertEquals(altWMProcInst.TXTTERMINATED, p.m_state);

		altWMProcInst q = inst();
		// destroy(true) sends atop "1" and also sets the state to terminated.
		assertEquals(0, q.destroy(true));
		sent("P1", 2089, "def", "P1", "rev", "3", "instid", "u9", "atop", "1");
		assertEquals(altWMProcInst.TXTTERMINATED, q.m_state);
	}

	@Test
	public void stateRequestsWithoutIdSendNothing()
	{
		// With no instance id, each state call returns 0 without sending and without changing the
		// state.
		altWMProcInst p = new altWMProcInst(m_connect, "D1");
		assertEquals(0, p.suspend());
		assertEquals(0, p.suspend(true));
		assertEquals(0, p.resume());
		assertEquals(0, p.terminate());
		assertEquals(0, p.destroy(false));
		assertEquals(0, m_server.count());
		assertEquals(altWMProcInst.TXTREADY, p.m_state);
	}
}
