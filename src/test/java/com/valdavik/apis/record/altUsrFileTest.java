/*
 * Runs one shared round over electronic, physical and hybrid files, each passing its file-part
 * table, its three attribute calls, and twelve method references with matching sub-command codes.
 * The round starts with local refusals: a get without an element id throws, and a 17-character
 * file name makes create return -1, both before any request. Later steps build on earlier ones:
 * create stores m_fileId and m_elementId, get refills the fields, and every later call names that
 * element id. Open is tried once refused and once accepted, so only an accepted open fills the
 * parts and opens the file.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Electronic, physical and hybrid files through the stand-in: each kind runs the same round.
 */
public class altUsrFileTest extends altRecordBaseTest
{
	/** Attribute calls of one kind: add, update, delete. */
	interface Attr
	{
		/**
		 * Each kind names its attribute methods differently, so this interface lets the round
		 * drive them alike.
		 */
		void add(String k, String v);
		void update(String k, String v);
		void delete(String k);
	}

	/**
	 * calls: create, update, delete, get, name path, open, close, close only, freeze, unfreeze,
	 * obsolete on, obsolete off; codes: their sub-commands in the same order.
	 */
	private void round(altUsrRecordContainer f, Hashtable parts, Attr attr, Call[] calls, int[] codes)
		throws Exception
	{
		try
		{
			// calls[3] is the get; the file has no element id yet, so it throws the message shared
			// by all three kinds.
			calls[3].run("s1");
			fail("a get without an element id must throw");
		}
		catch (altUsrRecordException e)
		{
			assertEquals("no specified file id or element id.", e.getMessage());
		}
		// Seventeen characters is more than create accepts, so it returns -1 and sends nothing.
		f.m_fileName = "12345678901234567";
		assertEquals(-1, calls[0].run("s1"));
		assertEquals(0, m_server.count());

		// create: the attributes go as data, the default class stands in for a blank user class
		f.m_fileName = "Plan A";
		f.m_termId = "T1";
		f.m_defaultSClass = "PUB";
		// After add, add, update and delete, only colour remains, now blue, which is what create
		// must send as data.
		attr.add("colour", "red");
		attr.add("size", "big");
		attr.update("colour", "blue");
		attr.delete("size");
		ok(codes[0], table("fileid", "F1", "elementid", "E1"), null);
		assertEquals(0, calls[0].run("s1"));
		// parentid carries m_termId.
		sent("s1", codes[0], "parentid", "T1", "filename", "Plan A", "SCLA", "PUB");
		assertEquals("blue", last().m_data.getValue("colour"));
		assertFalse(((altParmHashtable)last().m_data).m_table.containsKey("size"));
		assertEquals("F1", f.m_fileId);
		assertEquals("E1", f.m_elementId);

		// get fills every field, fileid included, and the attributes from the data
		f.m_fileId = "";
		ok(codes[3], getReply("elementid", "E1", "fileid", "F1", "filename", "Plan B", "parentid", "T2"),
			table("colour", "green"));
		assertEquals(0, calls[3].run("s1"));
		sent("s1", codes[3], "elementid", "E1");
		assertEquals("F1", f.m_fileId);
		assertEquals("Plan B", f.m_fileName);
		assertEquals("T2", f.m_termId);
		// SECRET, 5 and 2 come from getReply's defaults for scla, cutoffperiod and
		// vitalrecordreviewperiod.
		assertEquals("SECRET", f.m_userSClass);
		assertEquals(5, f.m_cutoffPeriod);
		assertEquals(2, f.m_vitalRecordReviewPeriod);
		// createddate is parsed with the same Date.parse, so the two Date values compare equal.
		assertEquals(new Date(Date.parse("5 Jan 2010 08:30:00 GMT")), f.m_createdDate);
		assertEquals("green", f.m_attr.getValue("colour"));

		// update names the file it changes
		assertEquals(0, calls[1].run("s1"));
		// SCLA is now SECRET, the user class that get filled, so the default PUB no longer stands
		// in.
		sent("s1", codes[1], "elementid", "E1", "fileid", "F1", "filename", "Plan B", "SCLA", "SECRET");
		assertEquals("green", last().m_data.getValue("colour"));

		ok(codes[4], table("namepath", "/T2/Plan B"), null);
		assertEquals(0, calls[4].run("s1"));
		sent("s1", codes[4], "elementid", "E1");
		assertEquals("/T2/Plan B", f.m_namePath);

		// open: the reply rows fill the file parts; a refused open changes nothing
		answer("200/" + codes[5], 3, "locked", null, null);
		assertEquals(3, calls[5].run("s1"));
		assertEquals("locked", f.getLastError());
		assertFalse(f.isOpen());
		// Each reply row maps column 1 to column 2 in the parts table, so two rows give size 2 and
		// P2 gives "Part two".
		ok(codes[5], null, rows(new String[] { "x", "P1", "Part one" }, new String[] { "x", "P2", "Part two" }));
		assertEquals(0, calls[5].run("s1"));
		sent("s1", codes[5], "elementid", "E1");
		assertEquals(2, parts.size());
		assertEquals("Part two", parts.get("P2"));
		assertTrue(f.isOpen());

		assertEquals(0, calls[6].run("s1"));
		sent("s1", codes[6], "elementid", "E1");
		assertEquals(altCmnd.RM_STATUS_CLOSE, f.m_status);
		// Clearing m_status shows that close-only sets the closed status itself, rather than
		// keeping what the full close left.
		f.m_status = "";
		assertEquals(0, calls[7].run("s1"));
		sent("s1", codes[7], "elementid", "E1");
		assertEquals(altCmnd.RM_STATUS_CLOSE, f.m_status);

		// freeze sends m_suspendReason as suspendreason and sets m_suspend; unfreeze then clears
		// it.
		f.m_suspendReason = "audit";
		assertEquals(0, calls[8].run("s1"));
		sent("s1", codes[8], "elementid", "E1", "suspendreason", "audit");
		assertTrue(f.m_suspend);
		assertEquals(0, calls[9].run("s1"));
		sent("s1", codes[9], "elementid", "E1");
		assertFalse(f.m_suspend);
		assertEquals(0, calls[10].run("s1"));
		sent("s1", codes[10], "elementid", "E1");
		assertTrue(f.m_obsoleted);
		assertEquals(0, calls[11].run("s1"));
		sent("s1", codes[11], "elementid", "E1");
		assertFalse(f.m_obsoleted);

		// The delete still names the element id that create returned.
		assertEquals(0, calls[2].run("s1"));
		sent("s1", codes[2], "elementid", "E1");
	}

	/**
	 * Codes follow the calls array, so create is 2305, update 2307, delete 2306, get 2312 and the
	 * name path 2372.
	 */
	@Test
	public void electronicFile() throws Exception
	{
		final altUsrElectronicFile f = new altUsrElectronicFile(m_connect);
		// m_fileparts is passed so the round can check what open fills; getFileNamePath takes a
		// second argument, so a lambda passes "" to fit Call.
		round(f, f.m_fileparts, new Attr()
		{
			public void add(String k, String v) { f.addElectronicFileAttr(k, v); }
			public void update(String k, String v) { f.updateElectronicFileAttrValue(k, v); }
			public void delete(String k) { f.deleteElectronicFileAttr(k); }
		}, new Call[] { f::createElectronicFile, f::updateElectronicFile, f::deleteElectronicFile,
			f::getElectronicFile, id -> f.getFileNamePath(id, ""), f::openElectronicFile, f::closeElectronicFile,
			f::closeElectronicFileOnly, f::frozenElectronicFile, f::unfrozenElectronicFile,
			f::obsoleteOnElectronicFile, f::obsoleteOffElectronicFile },
			new int[] { 2305, 2307, 2306, 2312, 2372, 2309, 2308, 2385, 2310, 2311, 2400, 2401 });
	}

	@Test
	public void physicalFile() throws Exception
	{
		final altUsrPhysicalFile f = new altUsrPhysicalFile(m_connect);
		round(f, f.m_fileparts, new Attr()
		{
			public void add(String k, String v) { f.addPhysicalFileAttr(k, v); }
			public void update(String k, String v) { f.updatePhysicalFileAttrValue(k, v); }
			public void delete(String k) { f.deletePhysicalFileAttr(k); }
		}, new Call[] { f::createPhysicalFile, f::updatePhysicalFile, f::deletePhysicalFile,
			f::getPhysicalFile, id -> f.getFileNamePath(id, ""), f::openPhysicalFile, f::closePhysicalFile,
			f::closePhysicalFileOnly, f::frozenPhysicalFile, f::unfrozenPhysicalFile,
			f::obsoleteOnPhysicalFile, f::obsoleteOffPhysicalFile },
			new int[] { 2313, 2315, 2314, 2320, 2373, 2317, 2316, 2386, 2318, 2319, 2402, 2403 });
	}

	@Test
	public void hybridFile() throws Exception
	{
		final altUsrHybridFile f = new altUsrHybridFile(m_connect);
		round(f, f.m_fileparts, new Attr()
		{
			public void add(String k, String v) { f.addHybridFileAttr(k, v); }
			public void update(String k, String v) { f.updateHybridFileAttrValue(k, v); }
			public void delete(String k) { f.deleteHybridFileAttr(k); }
		}, new Call[] { f::createHybridFile, f::updateHybridFile, f::deleteHybridFile,
			f::getHybridFile, id -> f.getFileNamePath(id, ""), f::openHybridFile, f::closeHybridFile,
			f::closeHybridFileOnly, f::frozenHybridFile, f::unfrozenHybridFile,
			f::obsoleteOnHybridFile, f::obsoleteOffHybridFile },
			new int[] { 2321, 2323, 2322, 2328, 2374, 2325, 2324, 2387, 2326, 2327, 2404, 2405 });
	}
}
