/*
 * Checks the versioned element API: reading status (1726), the revision tree (1720) and history
 * (1725); check-out, undo and change of the current revision; and check-in. Check-in is a sequence
 * of three requests: read the element's description (1285), create a revision element (1300), then
 * send 1724 naming it. When 1724 is refused, the new element is deleted (1306).
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmHashtable;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class altUsrVersionElementTest extends altDataTestBase
{
	/**
	 * Counter that gives each new file a distinct name.
	 */
	private int m_files = 0;

	private String newFile() throws Exception
	{
		return file("rev" + (++m_files) + ".doc", "abc").getPath();
	}

	/** The description the last create (1300) sent for the new revision element. */
	private String createdDescr()
	{
		// Walks back from the newest request, so the latest 1300 wins.
		for (int i = m_server.count() - 1; i >= 0; i--)
		{
			altParmHashtable p = (altParmHashtable)m_server.request(i).m_parm;
			if (p.m_subCmd == 1300)
				return p.getValue("DESC");
		}
		return null;
	}

	@Test
	public void statusTreeAndHistoryAreRead()
	{
		ok(1726, table("currev", "3", "curver", "2", "state", "2", "actor", "jsmith", "occurred", "2024-05-06", "comment", "editing"), null);
		altUsrVersionElement v = new altUsrVersionElement(m_connect);
		assertEquals(0, v.retrieveStatus(EID));
		sent(EID, 1726, "eid", EID);
		// curver fills m_currentVer, currev fills m_currentRev, state fills m_status, and actor,
		// occurred and comment fill the checked-out fields.
		assertEquals("2|3|2|jsmith|2024-05-06|editing", join(v.m_currentVer, v.m_currentRev, v.m_status, v.m_checkedUser,
			v.m_checkedWhen, v.m_checkedComment));

		ok(1720, table("currev", "3", "curver", "2", "state", "1"), rows(
			new String[] { "x", "GW::20::DOC", "1", "1", "old", "", "Draft" },
			new String[] { "x", "GW::21::DOC", "1", "2", "old", "jdoe", "Draft" },
			new String[] { "x", EID, "2", "3", "current", "", "Final" }));
		assertEquals(0, v.retrieveRevisionTree(""));
		sent(EID, 1720, "eid", EID);
		StringBuffer label = new StringBuffer();
		StringBuffer locked = new StringBuffer();
		// Versions are indexed by distinct version number: index 1 is version 2, labelled Final
		// from the last column, and the tree reply sets m_status to 1.
		assertEquals("1|2|Final", join(v.m_status, v.getRevTVersion(1, label), label));
		// There are only two versions, so index 2 gives an empty string.
		assertEquals("", v.getRevTVersion(2, label));
		// Within version 1, index 1 is revision 2, whose label is old and whose locking user is
		// jdoe.
		assertEquals("2|old|jdoe", join(v.getRevTRevision("1", 1, label, locked), label, locked));
		// getCompId maps a version and revision to the element id of the matching row, and gives
		// an empty string when no row matches.
		assertEquals("GW::21::DOC|" + EID + "|", join(v.getCompId("1", "2"), v.getCompId("2", "3"), v.getCompId("9", "9")));

		ok(1725, null, rows(new String[] { "h", "x", "checkout", "jsmith" }));
		assertEquals(0, v.retrieveHistory(""));
		sent(EID, 1725, "eid", EID);
		// History fields are read by column, so column 2 of row 0 is checkout.
		assertEquals("1|checkout", join(v.getHistoryCount(), v.getHistoryField(0, 2)));
		assertNull(v.getHistoryField(1, 0));
	}

	@Test
	public void checkOutUndoAndChangeCurrentSendTheRevisionFields()
	{
		altUsrVersionElement v = new altUsrVersionElement(m_connect);
		v.m_impersonate = "boss";
		assertEquals(0, v.checkOut(EID, "2", "editing", 30, true));
		// The timeout goes as text, true becomes silent 1, and m_impersonate is sent on each call.
		sent(EID, 1722, "eid", EID, "ver", "2", "comment", "editing", "timeout", "30", "silent", "1", "impersonate", "boss");
		assertEquals(0, v.unCheckOut("", "2", "undo", false));
		// false becomes an empty silent value.
		sent(EID, 1723, "eid", EID, "ver", "2", "comment", "undo", "silent", "", "impersonate", "boss");
		assertEquals(0, v.changeCurrent("", "1", "2", "back"));
		sent(EID, 1727, "eid", EID, "ver", "1", "rev", "2", "comment", "back", "impersonate", "boss");

		answer("200/1722", 3, "already checked out", null, null);
		assertEquals(3, v.checkOut("", "2", "again", 0, false));
		assertEquals("already checked out", v.getLastError());
	}

	@Test
	public void checkInCreatesTheRevisionElementAndDeletesItWhenRefused() throws Exception
	{
		ok(1285, table("DESC", "report.doc"), null);
		ok(1300, table("elementid", "GW::30::DOC"), null);
		String doc = newFile();
		altUsrVersionElement v = new altUsrVersionElement(m_connect);
		assertEquals(0, v.checkIn(EID, "2", "2", "4", "fixes", doc, "DOCC", "ARCH1", true));
		sent(0, EID, 1285, "eid", EID);
		// The revision description puts version.revision in brackets before the extension, so
		// report.doc with new version 2 and revision 4 gives report[2.4].doc. It is created on GW
		// with security class NONE and element class DOC.
		sent(1, "GW", 1300, "DESC", "report[2.4].doc", "SCLA", "NONE", "ECLA", "DOC", "FILE", doc, "ARCH", "ARCH1", "CCLA", "DOCC");
		// leavechecked 1 comes from the final argument, true.
		sent(2, EID, 1724, "eid", EID, "newele", "GW::30::DOC", "ver", "2", "newver", "2", "rev", "4", "comment", "fixes",
			"leavechecked", "1");

		answer("200/1724", 3, "refused", null, null);
		assertEquals(3, v.checkIn("", "2", "3", "1", "", doc, "", "", false));
		// The refused check-in takes requests 3 to 6: properties, create, the 1724 itself, then a
		// 1306 that deletes the new element GW::30::DOC.
		sent(5, EID, 1724, "newver", "3", "rev", "1", "leavechecked", "");
		sent(6, "GW::30::DOC", 1306, "EID", "GW::30::DOC");
		assertEquals("refused|7", join(v.getLastError(), m_server.count()));
	}

	@Test
	public void longCheckInDescriptionsAreCutTo64Characters() throws Exception
	{
		String name = "n123456789n123456789n123456789n123456789n123456789n123456789";
		ok(1285, table("DESC", name + ".doc"), null);
		ok(1300, table("elementid", "GW::30::DOC"), null);
		altUsrVersionElement v = new altUsrVersionElement(m_connect);
		assertEquals(0, v.checkIn(EID, "2", "2", "4", "", newFile(), "", "", false));
		// The description is cut to 64 characters: the 60-character name plus [2.4 fills it, and
		// ].doc is dropped.
		assertEquals(name + "[2.4", createdDescr());
		assertEquals(0, v.checkIn(EID, "2", "2", "4", "", new ByteArrayInputStream(new byte[3]), "", "", false));
		// A check-in from a stream cuts the description the same way.
		assertEquals(name + "[2.4", createdDescr());
		assertEquals(0, v.checkInExt(EID, name + "-given-desc", "2", "2", "4", "", newFile(), "", "", false));
		// checkInExt uses the given description instead, also cut to 64: the 60-character name
		// plus -giv.
		assertEquals(name + "-giv", createdDescr());
	}
}
