package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

/** Archive files: one file (altArchiveFile) and a collection (altArchiveFileColl). */
public class altArchiveFileTest extends altStandInTestBase
{
	/**
	 * The split limit of -1 keeps trailing empty fields, so "a,," gives three items.
	 */
	private static altParmVector vector(String csv)
	{
		altParmVector v = new altParmVector();
		v.m_items.addAll(java.util.Arrays.asList(csv.split(",", -1)));
		return v;
	}

	/**
	 * Every request in these tests must go to agent ARC with id GW.
	 */
	private void assertRequest(int cmd)
	{
		assertEquals(cmd, last().m_cmd);
		assertEquals("ARC", last().m_targetAgent);
		assertEquals("GW", last().m_id);
	}

	@Test
	public void fileExistReadsStateAndSize()
	{
		altArchiveFile f = new altArchiveFile(m_connect, false);
		f.m_gateway = "GW";
		f.m_archive = "ARC";
		f.m_filekey = "dir/a.txt";
		// The reply row is state,size; here VALID with size 1234 gives status 1.
		answer("111", 0, "", null, vector("VALID,1234"));
		assertEquals(0, f.fileExist());
		assertRequest(111);
		altParmNameValue nv = (altParmNameValue)last().m_parm;
		assertEquals("file=dir/a.txt", nv.m_name + "=" + nv.m_value);
		assertTrue(f.exist());
		assertEquals(1, f.status());
		assertEquals(1234, f.m_fileSize);

		// The three-argument form sets gateway, archive and key itself. An unknown state gives
		// status 2, and the size ? comes back as 0.
		answer("111", 0, "", null, vector("missing,?"));
		assertEquals(0, f.fileExist("GW", "ARC", "b.txt"));
		assertFalse(f.exist());
		assertEquals(2, f.status());
		assertEquals(0, f.m_fileSize);

		// On an error rc, fileExist returns it and keeps the message, and the status stays 2 from
		// the previous call.
		answer("111", 3, "no archive", null, null);
		assertEquals(3, f.fileExist());
		assertEquals("no archive", f.getLastError());
		assertEquals(2, f.status());
	}

	@Test
	public void volumeInventoryPagesAndCloses()
	{
		altArchiveFileColl coll = new altArchiveFileColl(m_connect, false);
		// The list header names list L9, and the collection reports 3 entries although only two
		// rows arrived. The missing row is fetched when it is first read.
		answer("112", 0, "", altAgentResultTest.listParm("L9", 2, 3), altAgentResultTest.rows("KEY,SIZE", "a/1,10", "a/2,20"));
		assertEquals(0, coll.getVolumeInventory("GW", "ARC", "VOL1"));
		assertRequest(112);
		assertEquals("VOL1", lastParm().getValue("volume"));
		assertEquals(3, coll.getCollCount());
		altArchiveFile f = (altArchiveFile)coll.getCollObject(1);
		assertEquals("a/2", f.m_filekey);
		assertEquals(20, f.m_fileSize);
		assertTrue(f.exist());
		assertEquals("GW|ARC|VOL1", f.m_gateway + "|" + f.m_archive + "|" + f.m_volume);

		// Reading position 2, past the loaded rows, makes the collection send 114 for list L9 with
		// start 0 and count 1000.
		answer("114", 0, "", null, altAgentResultTest.rows("", "a/3,30"));
		assertEquals("a/3", ((altArchiveFile)coll.getCollObject(2)).m_filekey);
		assertRequest(114);
		assertEquals("L9|0|1000", lastParm().getValue("listid") + "|" + lastParm().getValue("start") + "|" + lastParm().getValue("count"));

		// close releases the server list with 115 and empties the collection.
		coll.close();
		assertRequest(115);
		assertEquals("L9", lastParm().getValue("listid"));
		assertEquals(0, coll.getCollCount());
	}

	@Test
	public void filesExistMarksTheKnownFiles()
	{
		altArchiveFileColl coll = new altArchiveFileColl(m_connect, false);
		String[] keys = { "dir/x.txt", "y.txt" };
		for (String k : keys)
		{
			altArchiveFile f = new altArchiveFile(m_connect, false);
			f.m_filekey = k;
			coll.m_files.addElement(f);
		}
		altParmList reply = new altParmList();
		// Reply rows are state,size,key. The backslash key still marks dir/x.txt, and lowercase
		// valid counts as existing like VALID. other.txt is not in the collection and adds
		// nothing, so the count stays 2.
		reply.add(vector("valid,5,dir\\x.txt"));
		reply.add(vector("gone,7,y.txt"));
		reply.add(vector("valid,9,other.txt"));
		answer("113", 0, "", null, reply);
		assertEquals(0, coll.filesExist("GW", "ARC"));
		assertRequest(113);
		altParmList sent = (altParmList)last().m_parm;
		// One name-value entry named file goes out per file in the collection, in collection
		// order.
		assertEquals(2, sent.count());
		assertEquals("y.txt", sent.get(1).getValue("VALUE"));
		assertEquals("file", sent.get(0).getValue("NAME"));

		altArchiveFile x = (altArchiveFile)coll.getCollObject(0);
		altArchiveFile y = (altArchiveFile)coll.getCollObject(1);
		assertTrue(x.exist());
		assertEquals(5, x.m_fileSize);
		assertFalse(y.exist());
		assertEquals(2, y.status());
		assertEquals(7, y.m_fileSize);
		assertEquals(2, coll.getCollCount());

		// files from a volume inventory are checked and kept once the server list is released
		answer("112", 0, "", altAgentResultTest.listParm("L9", 2, 2), altAgentResultTest.rows("KEY,SIZE", "a/1,10", "a/2,20"));
		assertEquals(0, coll.getVolumeInventory("GW", "ARC", "VOL1"));
		reply = new altParmList();
		reply.add(vector("gone,0,a/2"));
		answer("113", 0, "", null, reply);
		assertEquals(0, coll.filesExist("GW", "ARC"));
		// The request before the last is the 113 check, whose second entry is a/2. The last
		// request is the 115 release.
		assertEquals("a/2", ((altParmList)m_server.request(m_server.count() - 2).m_parm).get(1).getValue("VALUE"));
		assertRequest(115);
		assertEquals(2, coll.getCollCount());
		assertTrue(((altArchiveFile)coll.getCollObject(0)).exist());
		assertFalse(((altArchiveFile)coll.getCollObject(1)).exist());
	}
}
