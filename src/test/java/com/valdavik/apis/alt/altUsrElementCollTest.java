/*
 * Checks the element collection in two modes. A volume listing (1353) returns its rows in pages
 * under a list id; further pages are fetched with 201 when they are needed, and the list is closed
 * with 202. An access check (1326) sends a list of element ids with a required access and keeps
 * one element per returned row.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmHashtable;

import java.util.Vector;

import org.junit.Test;

public class altUsrElementCollTest extends altDataTestBase
{
	private static String[] volRow(String eid, String size)
	{
		// Ten columns: element id, a fixed PUBLIC, element id again, volume, content key, size,
		// two dates, content type and content class.
		return new String[] { eid, "PUBLIC", eid, "VOL1", "key" + size, size, "2024-01-01", "2024-02-02", "text/plain", "TXT" };
	}

	@Test
	public void volumeListingPagesThroughTheServerListAndClosesIt()
	{
		ok(1353, table("listid", "L1", "rowsize", "8", "totalrecs", "3"), rows(volRow("GW::1::DOC", "10"), volRow("GW::2::DOC", "20")));
		answer("201", 0, "", null, rows(volRow("GW::3::DOC", "30")));
		altUsrElementColl coll = new altUsrElementColl(m_connect, false);
		assertEquals(0, coll.retrieveElementsByVol("VOL1", "GW"));
		sent("GW", 1353, "vid", "VOL1");
		// The count is the server's totalrecs, 3, even though only two rows came back.
		assertEquals(3, coll.getCollCount());
		altUsrElement e = (altUsrElement)coll.getCollObject(1);
		assertEquals("GW::2::DOC|VOL1|key20|20|2024-01-01|2024-02-02|text/plain|TXT", join(e.m_elementId, e.m_volumeId,
			e.m_contentKey, e.m_contentSize, e.m_contentDate, e.m_lastAccessDate, e.m_contentType, e.m_cClassId));
		// Reading a row that has already arrived makes no further request.
		assertEquals(1, m_server.count());

		assertEquals("GW::3::DOC", ((altUsrElement)coll.getCollObject(2)).m_elementId);
		// Asking for the third row sends a 201 for list L1, from start 0 with a count of up to
		// 1000.
		sentCmd(1, 201, "GW", 0, "listid", "L1", "start", "0", "count", "1000");
		coll.close();
		sentCmd(2, 202, "GW", 0, "listid", "L1");
		// close tells the server to drop list L1 and empties the collection.
		assertEquals(0, coll.getCollCount());
	}

	@Test
	public void accessListingSendsTheIdsAndReadsTheElements()
	{
		ok(1326, null, rows(new String[] { "GW::1::DOC", "f", "l", "Letter", "PUBLIC", "MEMO", "1" }));
		Vector ids = new Vector();
		ids.add("GW::1::DOC");
		ids.add("GW::2::DOC");
		altUsrElementColl coll = new altUsrElementColl(m_connect, true);
		assertEquals(0, coll.getHasAccessElement(ids, "READ"));
		// The request targets the first id in the list.
		altParmHashtable p = sent("GW::1::DOC", 1326, "access", "READ");
		// The id vector goes as an object value, not as a string.
		assertEquals(ids, p.getObject("elementIds"));
		assertEquals(1, coll.getCollCount());
		altUsrElement e = (altUsrElement)coll.getCollObject(0);
		assertEquals("GW::1::DOC|Letter|PUBLIC|MEMO", join(e.m_elementId, e.m_descr, e.m_userSClass, e.m_eClassId));
		assertNotNull(coll.m_xmlData);

		answer("200/1326", 3, "bad access", null, null);
		assertEquals(3, coll.getHasAccessElement(ids, "WRITE"));
		// A failed check keeps the earlier element, so the count stays 1.
		assertEquals("bad access|1", join(coll.getLastError(), coll.getCollCount()));
	}
}
