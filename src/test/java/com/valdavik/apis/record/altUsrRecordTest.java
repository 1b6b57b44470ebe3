/*
 * Checks altUsrRecord: a missing file location, an over-long subject or a blank requester stops
 * the call before any request. One round then creates, declares, gets, updates and undeclares a
 * record, reads its name path, runs request, cancel, borrow and return, reads the request history
 * and toggles superseded. Fields carry over: declare sends the ids create stored, and later calls
 * send what get filled.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class altUsrRecordTest extends altRecordBaseTest
{
	@Test
	public void missingInputSendsNothing() throws Exception
	{
		altUsrRecord r = new altUsrRecord(m_connect);
		// With no file location set, both calls return -1.
		assertEquals(-1, r.createRecord("s4"));
		assertEquals(-1, r.declareRecord("s4"));
		r.m_filelocation = "/tmp/a.doc";
		// A 33-character subject is too long for create, so it still returns -1.
		r.m_subject = "123456789012345678901234567890123";
		assertEquals(-1, r.createRecord("s4"));
		try
		{
			// A blank requester makes the call throw with this message before anything is sent.
			r.cancelRequestRecord("s4", "R1", "");
			fail("a cancel without a requester must throw");
		}
		catch (altUsrRecordException e)
		{
			assertEquals("no specified record id.", e.getMessage());
		}
		assertEquals(0, m_server.count());
	}

	@Test
	public void recordRound() throws Exception
	{
		altUsrRecord r = new altUsrRecord(m_connect);
		r.m_filelocation = "/tmp/a.doc";
		r.m_subject = "Contract";
		r.addRecordAttr("client", "acme");
		ok(2353, table("filepartid", "FP1", "elementid", "R1"), null);
		assertEquals(0, r.createRecord("s4"));
		// With nothing else set, ECLA goes out as RECORD and DESC as blank; the added attribute
		// goes as data.
		sent("s4", 2353, "filelocation", "/tmp/a.doc", "ECLA", "RECORD", "subject", "Contract", "DESC", "");
		assertEquals("acme", last().m_data.getValue("client"));
		assertEquals("R1", r.m_elementId);
		assertEquals("FP1", r.m_filePartId);

		ok(2366, table("filepartid", "FP2", "elementid", "R2"), null);
		assertEquals(0, r.declareRecord("s4"));
		// declare sends the ids that create stored, and its reply's R2 replaces the element id.
		sent("s4", 2366, "elementid", "R1", "filepartid", "FP1", "subject", "Contract");
		assertEquals("R2", r.m_elementId);

		ok(2358, getReply("elementid", "R2", "recordid", "R-77", "filepartid", "FP3", "subject", "Lease", "SCLA", "TOP", "superseded", "true",
			"datefiled", "5 Jan 2010 08:30:00 GMT"), table("client", "zeta"));
		assertEquals(0, r.getRecord("s4"));
		sent("s4", 2358, "elementid", "R2");
		assertEquals("Lease", r.m_subject);
		assertEquals("TOP", r.m_userSClass);
		assertTrue(r.m_superseded);
		// 2 is getReply's vitalrecordreviewperiod.
		assertEquals(2, r.m_vitalRecordReviewPeriod);
		assertEquals(new Date(Date.parse("5 Jan 2010 08:30:00 GMT")), r.m_dateFiled);
		assertEquals("zeta", r.m_attr.getValue("client"));

		assertEquals(0, r.updateRecord("s4"));
		sent("s4", 2355, "elementid", "R2", "recordid", "R-77", "subject", "Lease", "SCLA", "TOP");
		assertEquals(0, r.undeclareRecord("s4"));
		sent("s4", 2356, "elementid", "R2", "filepartid", "FP3", "SCLA", "TOP");

		ok(2378, table("namepath", "/T/F/Lease"), null);
		assertEquals(0, r.getRecordNamePath("s4", "R7"));
		sent("s4", 2378, "elementid", "R7");
		assertEquals("/T/F/Lease", r.m_namePath);

		// Date(0) gives a fixed time whose toGMTString is what request and borrow send.
		Date d = new Date(0);
		// Each of the four replies carries result "1", which the matching call turns into a true
		// flag.
		for (int code : new int[] { 2362, 2364, 2363, 2368 })
			ok(code, table("result", "1"), null);
		assertEquals(0, r.requestRecord("s4", "R2", "ann", "audit", d));
		sent("s4", 2362, "elementid", "R2", "requesterid", "ann", "reason", "audit", "finaldate", d.toGMTString());
		assertTrue(r.m_requestResult);
		assertEquals(0, r.cancelRequestRecord("s4", "R2", "ann"));
		sent("s4", 2364, "elementid", "R2", "requesterid", "ann");
		assertTrue(r.m_cancelRequestResult);
		assertEquals(0, r.borrowRecord("s4", "R2", "bob", "court", d));
		sent("s4", 2363, "elementid", "R2", "requesterid", "bob", "reason", "court", "borrowdate", d.toGMTString());
		assertTrue(r.m_borrowResult);
		assertEquals(0, r.returnRecord("s4", "R2"));
		sent("s4", 2368, "elementid", "R2");
		assertTrue(r.m_returnResult);

		// Column 0 of each history row becomes one requester id, in row order.
		ok(2365, null, rows(new String[] { "ann", "x" }, new String[] { "bob", "y" }));
		assertEquals(0, r.getRequestHistory("s4", "R2"));
		sent("s4", 2365, "elementid", "R2");
		assertEquals(Arrays.asList("ann", "bob"), r.m_requesterHistory);

		// supersededOn sends m_supersededByRecordId as supersededby; off sends only the element
		// id.
		r.m_supersededByRecordId = "R8";
		assertEquals(0, r.supersededOffRecord("s4"));
		sent("s4", 2413, "elementid", "R2");
		assertFalse(r.m_superseded);
		assertEquals(0, r.supersededOnRecord("s4"));
		sent("s4", 2412, "elementid", "R2", "supersededby", "R8");
		assertTrue(r.m_superseded);

		// A refused borrow returns 3 and keeps the reply text as the last error.
		answer("200/2363", 3, "on loan", null, null);
		assertEquals(3, r.borrowRecord("s4", "R2", "cy", "x", d));
		assertEquals("on loan", r.getLastError());
	}
}
