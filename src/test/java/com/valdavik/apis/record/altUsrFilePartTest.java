/*
 * Runs one shared round over electronic, physical and hybrid file parts, each given as six method
 * references and their six sub-command codes in the same order. The round first shows that an
 * update without an element id throws before any request is sent. It then creates, gets, updates,
 * opens and closes the part, and has a delete refused. State carries from step to step: create
 * fills m_elementId, which every later request names, and get refills m_filePartId, which the
 * update then sends.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valdavik.base.altCmnd;

import org.junit.Test;

/**
 * Electronic, physical and hybrid file parts through the stand-in.
 */
public class altUsrFilePartTest extends altRecordBaseTest
{
	/** calls and codes: create, update, delete, get, open, close. */
	private void round(altUsrRecordContainer p, String blankMsg, Call[] calls, int[] codes) throws Exception
	{
		// calls[1] is the update; the element id has not been set yet, and each kind throws with
		// its own message, hence blankMsg.
		try
		{
			calls[1].run("s2");
			fail("an update without an element id must throw");
		}
		catch (altUsrRecordException e)
		{
			assertEquals(blankMsg, e.getMessage());
		}
		// A count of zero shows the check failed locally, with nothing sent.
		assertEquals(0, m_server.count());

		p.m_fileId = "F1";
		p.m_filePartName = "Part A";
		p.m_recordstorage = "shelf";
		// The create reply carries the new part and element ids, which the part keeps for the
		// later steps.
		ok(codes[0], table("filepartid", "FP1", "elementid", "E2"), null);
		assertEquals(0, calls[0].run("s2"));
		sent("s2", codes[0], "fileid", "F1", "filepartname", "Part A", "recordstorage", "shelf");
		assertEquals("FP1", p.m_filePartId);
		assertEquals("E2", p.m_elementId);

		// get reads filepartid, so the update that follows names the part
		p.m_filePartId = "";
		ok(codes[3], getReply("elementid", "E2", "filepartid", "FP1", "fileid", "F9", "filepartname", "Part B",
			"recordlifecycle", "10y"), table("colour", "red"));
		assertEquals(0, calls[3].run("s2"));
		sent("s2", codes[3], "elementid", "E2");
		assertEquals("FP1", p.m_filePartId);
		assertEquals("F9", p.m_fileId);
		assertEquals("Part B", p.m_filePartName);
		assertEquals("10y", p.m_recordlifecycle);
		// 5 is getReply's cutoffperiod, parsed to an int.
		assertEquals(5, p.m_cutoffPeriod);
		// The reply's data table becomes m_attr, and the update below sends it back as its data.
		assertEquals("red", p.m_attr.getValue("colour"));

		assertEquals(0, calls[1].run("s2"));
		sent("s2", codes[1], "elementid", "E2", "filepartid", "FP1", "fileid", "F9", "SCLA", "SECRET");
		assertEquals("red", last().m_data.getValue("colour"));

		assertEquals(0, calls[4].run("s2"));
		sent("s2", codes[4], "elementid", "E2");
		assertTrue(p.isOpen());
		assertEquals(0, calls[5].run("s2"));
		sent("s2", codes[5], "elementid", "E2");
		assertEquals(altCmnd.RM_STATUS_CLOSE, p.m_status);

		// Registering rc 3 for the delete sub-command makes the call return 3 and keep the reply
		// text as the last error.
		answer("200/" + codes[2], 3, "in use", null, null);
		assertEquals(3, calls[2].run("s2"));
		sent("s2", codes[2], "elementid", "E2");
		assertEquals("in use", p.getLastError());
	}

	@Test
	public void electronicFilePart() throws Exception
	{
		altUsrElectronicFilePart p = new altUsrElectronicFilePart(m_connect);
		round(p, "no specified element id.", new Call[] { p::createElectronicFilePart, p::updateElectronicFilePart,
			p::deleteElectronicFilePart, p::getElectronicFilePart, p::openElectronicFilePart,
			p::closeElectronicFilePart }, new int[] { 2329, 2331, 2330, 2336, 2333, 2332 });
	}

	@Test
	public void physicalFilePart() throws Exception
	{
		altUsrPhysicalFilePart p = new altUsrPhysicalFilePart(m_connect);
		round(p, "no specified file id or element id.", new Call[] { p::createPhysicalFilePart,
			p::updatePhysicalFilePart, p::deletePhysicalFilePart, p::getPhysicalFilePart, p::openPhysicalFilePart,
			p::closePhysicalFilePart }, new int[] { 2337, 2339, 2338, 2344, 2341, 2340 });
	}

	@Test
	public void hybridFilePart() throws Exception
	{
		altUsrHybridFilePart p = new altUsrHybridFilePart(m_connect);
		round(p, "no specified file id or element id.", new Call[] { p::createHybridFilePart,
			p::updateHybridFilePart, p::deleteHybridFilePart, p::getHybridFilePart, p::openHybridFilePart,
			p::closeHybridFilePart }, new int[] { 2345, 2347, 2346, 2352, 2349, 2348 });
	}
}
