/*
 * Checks altUsrTerm: on a fresh term the get, name path, open and close calls return -1, and a
 * 17-character name stops create, all with no request. One round then creates, gets, updates,
 * reads the name path, opens, closes and deletes a term. create stores m_termId and m_elementId,
 * which later calls send, and get replaces the name, manager, borrowed days and attributes.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altCmnd;

import org.junit.Test;

public class altUsrTermTest extends altRecordBaseTest
{
	@Test
	public void blankIdOrLongNameSendsNothing()
	{
		altUsrTerm t = new altUsrTerm(m_connect);
		assertEquals(-1, t.getTerm("s3"));
		assertEquals(-1, t.getTermNamePath("s3", ""));
		assertEquals(-1, t.openTerm("s3"));
		assertEquals(-1, t.closeTerm("s3"));
		t.m_termName = "12345678901234567";
		assertEquals(-1, t.createTerm("s3"));
		assertEquals(0, m_server.count());
	}

	@Test
	public void termRound()
	{
		altUsrTerm t = new altUsrTerm(m_connect);
		t.m_termName = "Finance";
		t.m_parentTermId = "ROOT";
		// m_borrowedDays goes out as its decimal text "14".
		t.m_borrowedDays = 14;
		t.m_defaultSClass = "PUB";
		t.addTermAttr("owner", "ann");
		ok(2301, table("termid", "TM1", "elementid", "E3"), null);
		assertEquals(0, t.createTerm("s3"));
		sent("s3", 2301, "termname", "Finance", "parenttermid", "ROOT", "borroweddays", "14", "SCLA", "PUB");
		assertEquals("ann", last().m_data.getValue("owner"));
		assertEquals("TM1", t.m_termId);
		assertEquals("E3", t.m_elementId);

		ok(2304, getReply("elementid", "E3", "termid", "TM1", "termname", "Fin", "recordmanager", "bob"),
			table("owner", "cy"));
		assertEquals(0, t.getTerm("s3"));
		sent("s3", 2304, "elementid", "E3");
		assertEquals("Fin", t.m_termName);
		assertEquals("bob", t.m_RecordManager);
		// 7 replaces the 14 because getReply always carries borroweddays 7.
		assertEquals(7, t.m_borrowedDays);
		assertEquals("cy", t.m_attr.getValue("owner"));

		assertEquals(0, t.updateTerm("s3"));
		// SCLA is now SECRET from the get reply rather than the default PUB.
		sent("s3", 2303, "elementid", "E3", "termid", "TM1", "termname", "Fin", "SCLA", "SECRET");

		ok(2371, table("namepath", "/ROOT/Fin"), null);
		assertEquals(0, t.getTermNamePath("s3", "ROOT"));
		sent("s3", 2371, "elementid", "E3");
		assertEquals("/ROOT/Fin", t.m_namePath);

		// open and close set the status
		assertEquals(0, t.openTerm("s3"));
		sent("s3", 2382, "elementid", "E3");
		assertEquals(altCmnd.RM_STATUS_OPEN, t.m_status);
		assertTrue(t.isOpen());
		assertEquals(0, t.closeTerm("s3"));
		sent("s3", 2383, "elementid", "E3");
		assertFalse(t.isOpen());
		// The refused open returns 3 and leaves the closed status from the close before.
		answer("200/2382", 3, "denied", null, null);
		assertEquals(3, t.openTerm("s3"));
		assertEquals("denied", t.getLastError());
		assertEquals(altCmnd.RM_STATUS_CLOSE, t.m_status);

		assertEquals(0, t.deleteTerm("s3"));
		sent("s3", 2302, "elementid", "E3", "SCLA", "SECRET");
	}
}
