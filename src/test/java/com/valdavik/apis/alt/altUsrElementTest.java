/*
 * Checks the single element API against the requests the server records. The calls covered are
 * create from a file, a stream or no content (1300); property reads (1285, 1282, 1351); updates,
 * which change local fields only when accepted; container membership (1320 to 1323); delete,
 * recycle, restore and empty; content fetch and replace; and content keys, archives and user data.
 * The id set by element() or by create is the target of later requests.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

public class altUsrElementTest extends altDataTestBase
{
	private altUsrElement element()
	{
		// An element with m_elementId preset to EID, used to test calls on an element that already
		// exists.
		return with(new altUsrElement(m_connect), "m_elementId", EID);
	}

	private static String[] listRow(String eid, String descr, String sclass, String eclass, String source)
	{
		// A container listing row: element id, two fixed columns, description, security class,
		// element class and container source.
		return new String[] { eid, "file", "loc", descr, sclass, eclass, source };
	}

	@Test
	public void createSendsInfoAndIndexValuesAndKeepsTheNewId() throws Exception
	{
		// The 1300 reply carries the new id, which create stores in m_elementId.
		ok(1300, table("elementid", EID), null);
		altUsrElement el = new altUsrElement(m_connect);
		el.setInfo("Report", "PUBLIC", "DOC", "");
		el.setExAttribute("color", "red");
		el.addIndexValue("IDX1", "NAME", "Smith");
		assertEquals(0, el.create(FOLDER));
		// Extended attributes are sent as EXA_ plus the attribute name; econid and FILE go empty
		// when no container or file was given.
		sent(FOLDER, 1300, "DESC", "Report", "SCLA", "PUBLIC", "ECLA", "DOC", "EXA_color", "red", "econid", "", "FILE", "");
		// Index values travel separately, as an altParmList of fields in the transaction data.
		altParmField f = (altParmField)((altParmList)last().m_data).get(0);
		assertEquals("IDX1|NAME|Smith", join(f.m_index, f.m_col, f.m_value));
		assertEquals(EID, el.m_elementId);

		File doc = file("a.txt", "hello");
		altUsrElement fromFile = new altUsrElement(m_connect);
		fromFile.setInfo("A", "PUBLIC", "DOC", doc.getPath());
		fromFile.m_cClassId = "TXT";
		assertEquals(0, fromFile.create(FOLDER));
		// With a file, its length goes as FSIZE, 5 for hello, and the content class as CCLA.
		sent(FOLDER, 1300, "FILE", doc.getPath(), "FSIZE", "5", "CCLA", "TXT");
		assertEquals(EID, fromFile.m_elementId);

		altUsrElement fromStream = new altUsrElement(m_connect);
		assertEquals(0, fromStream.create(FOLDER, new ByteArrayInputStream(new byte[7]), "", ""));
		// A stream is sent under the FILE marker $BYTESTREAM$, with FSIZE taken from its 7 bytes;
		// the stream field is cleared afterwards.
		sent(FOLDER, 1300, "FILE", "$BYTESTREAM$", "FSIZE", "7");
		assertNull(fromStream.m_fileIn);
	}

	@Test
	public void createFromAMissingFileGives16AndSendsNothing()
	{
		String missing = new File(m_tmp.getRoot(), "none.txt").getPath();
		altUsrElement el = new altUsrElement(m_connect);
		el.setInfo("A", "PUBLIC", "DOC", missing);
		// A missing file fails with 16 before any request, with the same message as the batch API.
		assertEquals(16, el.create(FOLDER));
		assertEquals("File " + missing + " referenced in batch does not exist", el.getLastError());
		assertEquals(0, m_server.count());
	}

	@Test
	public void retrievePropsReadsPropertiesAttributesAndContentDetails()
	{
		ok(1285, table("DESC", "Report", "SCLA", "PUBLIC", "ECLA", "DOC"), null);
		ok(1282, null, rows(new String[] { EID, "x", "1", "color", "red" }, new String[] { EID, "x", "2", "size", "A4" }));
		ok(1351, table("cclass", "TXT", "fsize", "2048", "cdate", "2024-01-02", "ldate", "2024-03-04"), null);
		altUsrElement el = new altUsrElement(m_connect);
		assertEquals(0, el.retrieveProps(EID, true, true));
		// With both flags true, three requests go out in order: properties, then attributes, then
		// content details.
		assertEquals(3, m_server.count());
		sent(0, EID, 1285, "eid", EID);
		sent(1, EID, 1282, "eid", EID);
		sent(2, EID, 1351, "eid", EID);
		assertEquals("Report|PUBLIC|DOC|TXT|2048|2024-01-02|2024-03-04", join(el.m_descr, el.m_userSClass,
			el.m_eClassId, el.m_cClassId, el.m_contentSize, el.m_contentDate, el.m_lastAccessDate));
		// Attribute names are read from column 3 and values from column 4; the lookup ignores
		// case, so SIZE finds size and the default ? is not used.
		assertEquals("red|A4|2", join(el.getExAttrVal("color"), el.getExAttrVal("SIZE", "?"), el.getExAttrCount()));

		answer("200/1285", 3, "no such element", null, null);
		assertEquals(3, el.retrieveProps("", true, true));
		// A failed property read stops after its first request, so the count rises by one, to 4,
		// and m_descr keeps Report.
		assertEquals(4, m_server.count());
		assertEquals("no such element|Report", join(el.getLastError(), el.m_descr));
	}

	@Test
	public void updatesSendTheNewValueAndKeepItOnlyOnSuccess()
	{
		altUsrElement el = element();
		assertEquals(0, el.updateDescr("New"));
		sent(EID, 1286, "eid", EID, "descr", "New");
		assertEquals(0, el.updateSecureClass("SECRET"));
		sent(EID, 1287, "eid", EID, "sclass", "SECRET");
		assertEquals(0, el.updateElementClass("MEMO"));
		sent(EID, 1288, "eid", EID, "eclass", "MEMO");
		assertEquals(0, el.updateCClass("PDF"));
		sent(EID, 1352, "eid", EID, "cclass", "PDF");
		assertEquals(0, el.addAttr("color", "red"));
		sent(EID, 1283, "eid", EID, "attr", "color", "value", "red");
		// Each accepted update is stored locally.
		assertEquals("New|SECRET|MEMO|PDF|red", join(el.m_descr, el.m_userSClass, el.m_eClassId, el.m_cClassId, el.getExAttrVal("color")));
		assertEquals(0, el.deleteAttr("color"));
		sent(EID, 1284, "eid", EID, "attr", "color");
		// deleteAttr also removes the attribute locally, bringing the count to 0.
		assertEquals(0, el.getExAttrCount());

		answer("200/1286", 3, "locked", null, null);
		assertEquals(3, el.updateDescr("Other"));
		// The refused description leaves m_descr at New.
		assertEquals("New|locked", join(el.m_descr, el.getLastError()));
	}

	@Test
	public void containmentRequestsNameTheElementAndTheContainer()
	{
		altUsrElement el = element();
		assertEquals(0, el.insertContainer(FOLDER));
		// insertContainer puts this element into the given container, while insert puts the given
		// element into this one; both requests target the container.
		sent(FOLDER, 1320, "eid", EID, "econid", FOLDER);
		assertEquals(0, el.insert(CHILD));
		sent(EID, 1320, "eid", CHILD, "econid", EID);
		assertEquals(0, el.removeContainer(FOLDER));
		sent(FOLDER, 1321, "eid", EID, "econid", FOLDER);
		assertEquals(0, el.remove(CHILD));
		sent(EID, 1321, "eid", CHILD, "econid", EID);
		assertEquals(0, el.reorderContainer(FOLDER, 2));
		// Reorder sends the new position as neworder.
		sent(FOLDER, 1322, "eid", EID, "econid", FOLDER, "neworder", "2");
		assertEquals(0, el.reorder(CHILD, 4));
		sent(EID, 1322, "eid", CHILD, "econid", EID, "neworder", "4");
	}

	@Test
	public void containerListingReadsRowsAndVirtualCollectionIds()
	{
		ok(1323, null, rows(listRow("GW::13::DOC", "Letter", "", "MEMO", "1"),
			listRow("D|r::/docs/report.txt:1::CLS", "x", "PUBLIC", "DOC", "3"),
			listRow("D|r::plan.txt::CLS", "x", "PUBLIC", "DOC", "3")));
		ok(1285, table("DESC", "Plan of work", "SCLA", "PUBLIC", "ECLA", "CLS"), null);
		altUsrElement el = element();
		assertEquals(0, el.getContainerElements());
		// The listing is request 0; a second request follows only for the virtual entry checked
		// below.
		sent(0, EID, 1323, "eid", EID, "islist", "0");
		altUsrElementColl coll = el.m_content;
		assertEquals(3, coll.getCollCount());
		altUsrElement e = (altUsrElement)coll.getCollObject(0);
		// An empty security class is shown as N/A.
		assertEquals("GW::13::DOC|Letter|N/A|MEMO|1", join(e.m_elementId, e.m_descr, e.m_userSClass, e.m_eClassId, e.m_containerSource));
		e = (altUsrElement)coll.getCollObject(1);
		// For a virtual collection id, the description comes from the file name in its middle
		// part, report.txt from /docs/report.txt:1, and the element class from its last part, CLS
		// instead of the row's DOC.
		assertEquals("report.txt|CLS", join(e.m_descr, e.m_eClassId));
		// A virtual collection entry whose short id is its description gets its real properties.
		sent(1, "D|r::plan.txt::CLS", 1285, "eid", "D|r::plan.txt::CLS");
		assertEquals("Plan of work", ((altUsrElement)coll.getCollObject(2)).m_descr);
		// Three rows give indexes 0 to 2, so index 3 is null.
		assertNull(coll.getCollObject(3));

		answer("200/1323", 3, "no access", null, null);
		assertEquals(3, el.getContainerElements());
		assertEquals("no access", el.getLastError());
	}

	@Test
	public void deleteRecycleRestoreEmptyAndExists()
	{
		altUsrElement el = element();
		assertEquals(0, el.delete());
		sent(EID, 1306, "EID", EID);
		assertEquals(0, el.recycleAll());
		// Recycle and restore send TYPE 0, with the same upper-case EID key that delete uses.
		sent(EID, 1308, "EID", EID, "TYPE", "0");
		assertEquals(0, el.restoreAll());
		sent(EID, 1309, "EID", EID, "TYPE", "0");

		ok(1310, table("deleteall", "no"), null);
		altParmList items = new altParmList();
		items.add(table("eid", "GW::13::DOC"));
		// empty targets the recycle bin id and sends the listed items as an altParmList.
		assertEquals(0, el.empty(items, "GW::RB::BIN"));
		sent("GW::RB::BIN", 1310);
		assertEquals("GW::13::DOC", ((altParmList)last().m_data).get(0).getValue("eid"));
		// deleteall no in the reply sets m_emptyall to false.
		assertFalse(el.m_emptyall);

		ok(1293, table("exist", "1"), null);
		assertEquals(0, el.isElementExist());
		sent(EID, 1293, "eid", EID);
		// exist 1 in the reply sets m_exist to true.
		assertTrue(el.m_exist);

		answer("200/1306", 3, "element in use", null, null);
		assertEquals(3, el.delete());
		assertEquals("element in use", el.getLastError());
	}

	@Test
	public void getContentToAFileAndToABuffer() throws Exception
	{
		File dest = archiveServes(1305, "content bytes");
		altUsrElement el = element();
		assertEquals(0, el.getContent(dest.getPath()));
		altParmHashtable p = sent(0, EID, 1305, "EID", EID, "FILE", dest.getPath(), "FILTER", "", "FILTERPARMS", "");
		// The request carries a hostname key, and the file must end up holding the bytes the
		// archive served.
		assertTrue(p.m_table.containsKey("hostname"));
		assertEquals("content bytes", fetchedFromArchive(0, dest));

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		assertEquals(0, el.getContent(buf, "zip", "level:1"));
		// The buffer fetch is the fourth request recorded; FILE is empty, and the filter and its
		// parameters are passed through.
		sent(3, EID, 1305, "EID", EID, "FILE", "", "FILTER", "zip", "FILTERPARMS", "level:1");
		assertEquals("content bytes", buf.toString("UTF-8"));
		// The output stream field is cleared after the fetch.
		assertNull(el.m_fileOut);
	}

	@Test
	public void replaceContentKeyArchivesAndUserData() throws Exception
	{
		File doc = file("new.txt", "1234");
		altUsrElement el = element();
		assertEquals(0, el.replaceContent(doc.getPath()));
		// Replacement sends the file and its length, 4.
		sent(EID, 1312, "EID", EID, "FILE", doc.getPath(), "FSIZE", "4");

		String key = "GW::12::DOC###ARCH###4###x###1###V1###/a/b###rest";
		ok(1700, null, new altParmNameValue("key", key));
		assertEquals(0, el.getContentKey(2, "host1", "10.0.0.1"));
		sent(EID, 1700, "EID", EID, "CONTENTINDEX", "2", "hostname", "host1", "ipaddr", "10.0.0.1");
		// The key from the name-value reply is stored unchanged in m_contentKey.
		assertEquals(key, el.m_contentKey);

		ok(1701, null, rows(new String[] { "a", "b", "ARCH1", "/vol/1" }));
		assertEquals(0, el.retrieveContentArchives());
		sent(EID, 1701, "eid", EID);
		StringBuffer loc = new StringBuffer();
		// getArchiveInfo returns the archive id from column 2 and writes the location from column
		// 3 into the buffer.
		assertEquals("1|ARCH1|/vol/1", join(el.getArchiveInfoCount(), el.getArchiveInfo(0, loc), loc));

		assertEquals(0, el.updateContentUserData("note"));
		sent(EID, 1702, "eid", EID, "udata", "note");
		ok(1703, table("udata", "note", "checkhint", "h1"), null);
		assertEquals(0, el.retrieveContentUserData());
		sent(EID, 1703, "eid", EID);
		// udata and checkhint in the reply fill the content user data and the check hint.
		assertEquals("note|h1", join(el.m_contentUserData, el.m_contentCheckHint));
	}
}
