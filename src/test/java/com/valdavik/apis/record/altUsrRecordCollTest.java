/*
 * Checks altUsrRecordColl against the test server: retrieveRecordset turns each 29-column reply
 * row into an altUsrRecord, and findRecord looks those records up by record id. Create, declare
 * and undeclare send a chosen tail of them as a bundle with one item of pairs per record. A
 * refused retrieve returns its code and error text and keeps the records already held.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmList;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

public class altUsrRecordCollTest extends altRecordBaseTest
{
	/** A 29-column record row: element id, subject, class, date filed and review period set. */
	private static String[] row(String eid, String subject, String filed, String period)
	{
		// Filling with "" keeps each unset column blank instead of null.
		String[] r = new String[29];
		Arrays.fill(r, "");
		r[0] = eid;
		r[2] = subject;
		r[3] = "PUB";
		r[4] = "true";
		r[5] = filed;
		r[15] = "R0";
		r[18] = period;
		r[23] = "Shelf 4";
		r[25] = "/T/" + subject;
		r[27] = "ann";
		return r;
	}

	private static Vector records(altUsrRecordColl c, int from)
	{
		// Copies the records from index from to the end into a new Vector, the form the send calls
		// are given.
		return new Vector(c.m_records.subList(from, c.m_records.size()));
	}

	/** The pairs of item i of the bundle sent last. */
	private altParmBase item(int i)
	{
		return ((altParmList)last().m_data).get(i);
	}

	@Test
	public void retrieveAndSendRecordsets() throws Exception
	{
		altUsrRecordColl c = new altUsrRecordColl(m_connect, false, null);
		String filed = "5 Jan 2010 08:30:00 GMT";
		// The second row has an empty date and period "0", so its m_dateFiled stays null.
		ok(2359, null, rows(row("R1", "Lease", filed, "4"), row("R2", "Deed", "", "0")));
		assertEquals(0, c.retrieveRecordset("s5", "FP1"));
		sent("s5", 2359, "filepartid", "FP1");
		assertEquals(2, c.getCollCount());
		altUsrRecord r = (altUsrRecord)c.getCollObject(0);
		assertEquals("R1", r.m_elementId);
		assertEquals("Lease", r.m_subject);
		assertEquals("PUB", r.m_userSClass);
		// Column 4 "true" sets m_NARAIndicator.
		assertTrue(r.m_NARAIndicator);
		assertEquals(new Date(Date.parse(filed)), r.m_dateFiled);
		assertEquals("R0", r.m_supersededByRecordId);
		assertEquals(4, r.m_vitalRecordReviewPeriod);
		assertEquals("Shelf 4", r.m_location);
		assertEquals("/T/Lease", r.m_namePath);
		assertEquals("ann", r.m_createdBy);
		assertNull(((altUsrRecord)c.getCollObject(1)).m_dateFiled);

		((altUsrRecord)c.m_records.get(1)).m_recordId = "REC2";
		assertSame(c.m_records.get(1), c.findRecord("REC2"));
		assertNull(c.findRecord("REC3"));

		assertEquals(0, c.createRecordset("s5", records(c, 0)));
		sent("s5", 2354);
		assertEquals(2, ((altParmList)last().m_data).count());
		assertEquals("R2", item(1).getValue("elementid"));
		assertEquals("Lease", item(0).getValue("subject"));
		// The date goes out as the toGMTString of the parsed value, and the period as its decimal
		// text "4".
		assertEquals(new Date(Date.parse(filed)).toGMTString(), item(0).getValue("datefiled"));
		assertEquals("4", item(0).getValue("vitalrecordreviewperiod"));

		// records(c, 1) holds only Deed, so the bundle has one item.
		assertEquals(0, c.declareRecordset("s5", records(c, 1)));
		sent("s5", 2367);
		assertEquals(1, ((altParmList)last().m_data).count());
		assertEquals("Deed", item(0).getValue("subject"));

		assertEquals(0, c.undeclareRecordset("s5", records(c, 0)));
		sent("s5", 2357);
		assertEquals("R1", item(0).getValue("elementid"));
		// undeclare sends the element id but leaves subject empty, unlike create and declare.
		assertEquals("", item(0).getValue("subject"));

		answer("200/2359", 3, "no file part", null, null);
		assertEquals(3, c.retrieveRecordset("s5", "FP9"));
		assertEquals("no file part", c.getLastError());
		// Still two: the refused retrieve leaves m_records as they were.
		assertEquals(2, c.getCollCount());
	}
}
