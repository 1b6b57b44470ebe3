/*
 * Tests element requests on cmd 200: content download, creation from a file or a stream,
 * properties and extended attributes, containment changes, delete, and container listing. Helpers
 * from the base class queue replies and check each request by its index. The content test depends
 * on the redirect path, where the content request is followed by an archive fetch and a completion
 * message.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

public class altDataElementTest extends altDataTestBase
{
	/**
	 * An element whose m_elementId is EID, set by reflection through with.
	 */
	private altDataElement element()
	{
		return with(new altDataElement(m_connect), "m_elementId", EID);
	}

	@Test
	public void contentComesToAFileOrABuffer() throws Exception
	{
		File dest = archiveServes(1305, "stored bytes");
		altDataElement el = element();
		assertEquals(0, el.getContent(dest.getPath()));
		// Request 0 is the content request, with the target path and an empty filter.
		// fetchedFromArchive then checks requests 1 (the archive fetch) and 2 (the completion).
		sent(0, EID, 1305, "EID", EID, "FILE", dest.getPath(), "FILTER", "");
		assertEquals("stored bytes", fetchedFromArchive(0, dest));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		assertEquals(0, el.getContent(buf, "", ""));
		// The buffer call is request 3, since the file retrieval used indices 0 to 2. It sends an
		// empty FILE because no path is given.
		sent(3, EID, 1305, "FILE", "");
		assertEquals("stored bytes", buf.toString("UTF-8"));
	}

	@Test
	public void createFromAFileOrAStreamKeepsTheNewId() throws Exception
	{
		// The reply table carries the new element id, which create stores on the element.
		ok(1300, table("elementid", EID), null);
		File doc = file("a.txt", "hello!");
		altDataElement el = new altDataElement(m_connect);
		el.setInfo("Report", "PUBLIC", "DOC", doc.getPath());
		el.setExAttribute("color", "red");
		el.m_archive = "ARCH1";
		assertEquals(0, el.create(FOLDER, "zip", "level:1"));
		// FSIZE 6 is the byte length of "hello!". The extended attribute goes out as EXA_color,
		// and econid is sent empty.
		sent(FOLDER, 1300, "FILTER", "zip", "FILTERPARMS", "level:1", "econid", "", "DESC", "Report", "SCLA", "PUBLIC", "ECLA", "DOC",
			"EXA_color", "red", "FILE", doc.getPath(), "FSIZE", "6", "ARCH", "ARCH1");
		assertEquals(EID, el.getField("ELEMENTID"));

		altDataElement fromStream = new altDataElement(m_connect);
		assertEquals(0, fromStream.create(FOLDER, new ByteArrayInputStream(new byte[9]), "", ""));
		// A stream create sends the marker $BYTESTREAM$ instead of a path, and FSIZE 9, the length
		// of the nine-byte array. Afterwards it keeps the new id and leaves m_fileIn null.
		sent(FOLDER, 1300, "FILE", "$BYTESTREAM$", "FSIZE", "9");
		assertEquals(EID, fromStream.m_elementId);
		assertNull(fromStream.m_fileIn);

		String missing = new File(m_tmp.getRoot(), "none.txt").getPath();
		altDataElement noFile = new altDataElement(m_connect);
		noFile.setInfo("B", "PUBLIC", "DOC", missing);
		// A missing file makes create return 16 without sending anything, so the count stays at
		// the 2 requests of the two earlier creates.
		assertEquals(16, noFile.create(FOLDER));
		assertEquals("File " + missing + " referenced in batch does not exist|2", join(noFile.getLastError(), m_server.count()));
	}

	@Test
	public void propertiesAttributesAndContentDetails()
	{
		ok(1285, table("DESC", "Report", "SCLA", "PUBLIC", "ECLA", "DOC"), null);
		ok(1282, null, rows(new String[] { EID, "x", "1", "color", "red" }));
		altDataElement el = new altDataElement(m_connect);
		// With true, two requests are sent in order: 1285 for the properties, then 1282 for the
		// extended attributes.
		assertEquals(0, el.retrieveProps(EID, true));
		sent(0, EID, 1285, "eid", EID);
		sent(1, EID, 1282, "eid", EID);
		assertEquals("Report|PUBLIC|DOC|red|color", join(el.m_descr, el.m_userSClass, el.m_eClassId, el.getExAttrVal("color"), el.getExAttr(0)));

		ok(1351, table("cclass", "TXT", "fsize", "2048", "cdate", "2024-01-02", "ldate", "2024-03-04"), null);
		assertEquals(0, el.retrieveContentDetails());
		sent(EID, 1351, "eid", EID);
		assertEquals("TXT|2048|2024-01-02|2024-03-04", join(el.m_cClassId, el.m_contentSize, el.m_contentDate, el.m_lastAccessDate));

		assertEquals(0, el.addAttr("size", "A4"));
		sent(EID, 1283, "eid", EID, "attr", "size", "value", "A4");
		assertEquals(0, el.deleteAttr("color"));
		sent(EID, 1284, "eid", EID, "attr", "color");
		// After size is added and color deleted, one attribute remains, and looking it up as
		// "SIZE" finds "size".
		assertEquals("1|A4", join(el.getExAttrCount(), el.getExAttrVal("SIZE", "?")));
		answer("200/1283", 3, "attribute refused", null, null);
		assertEquals(3, el.addAttr("weight", "2"));
		// The refused add leaves the attribute count at 1.
		assertEquals("attribute refused|1", join(el.getLastError(), el.getExAttrCount()));
	}

	@Test
	public void containmentAndDeleteRequests()
	{
		altDataElement el = element();
		int rc = el.insertContainer(FOLDER) + el.insert(CHILD) + el.removeContainer(FOLDER) + el.remove(CHILD)
			+ el.reorderContainer(FOLDER, 2) + el.reorder(CHILD, 4);
		assertEquals(0, rc);
		// The Container variants send this element as eid inside FOLDER. The plain variants send
		// CHILD as eid with this element as the container. Only the reorder calls fill neworder.
		String[][] expected = { { FOLDER, "1320", EID, FOLDER, "" }, { EID, "1320", CHILD, EID, "" },
			{ FOLDER, "1321", EID, FOLDER, "" }, { EID, "1321", CHILD, EID, "" },
			{ FOLDER, "1322", EID, FOLDER, "2" }, { EID, "1322", CHILD, EID, "4" } };
		for (int i = 0; i < expected.length; i++)
			sent(i, expected[i][0], Integer.parseInt(expected[i][1]), "eid", expected[i][2], "econid", expected[i][3], "neworder", expected[i][4]);

		answer("200/1306", 3, "element in use", null, null);
		assertEquals(3, el.delete());
		sent(EID, 1306, "EID", EID);
		assertEquals("element in use", el.getLastError());
	}

	@Test
	public void containerElementsAreListed()
	{
		// The second row's id packs the description and class into "D|r::/docs/report.txt/::CLS",
		// which yields descr docs/report.txt and class CLS. The first row's empty security class
		// reads back as N/A.
		ok(1323, null, rows(new String[] { CHILD, "f", "l", "Letter", "", "MEMO", "1" },
			new String[] { "D|r::/docs/report.txt/::CLS", "f", "l", "x", "PUBLIC", "DOC", "3" }));
		altDataElement el = element();
		assertEquals(0, el.getContainerElements());
		sent(EID, 1323, "eid", EID, "islist", "0");
		altDataElementColl coll = el.m_content;
		altDataElement first = (altDataElement)coll.getCollObject(0);
		altDataElement second = (altDataElement)coll.getCollObject(1);
		assertEquals("2|" + CHILD + "|Letter|N/A|MEMO|docs/report.txt|CLS|3", join(coll.getCollCount(), first.m_elementId,
			first.m_descr, first.m_userSClass, first.m_eClassId, second.m_descr, second.m_eClassId, second.m_containerSource));
		// An index past the two rows gives null.
		assertNull(coll.getCollObject(2));

		answer("200/1323", 3, "folder gone", null, null);
		assertEquals(3, el.getContainerElements());
		assertEquals("folder gone", el.getLastError());
	}
}
